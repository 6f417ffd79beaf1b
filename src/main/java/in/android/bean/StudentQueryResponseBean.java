/*
 * Carries one query record parsed by Gson and marked Serializable so it can also travel through
 * Java serialization.
 */
package in.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StudentQueryResponseBean implements Serializable {

    /**
     * Both ids are int: a missing key leaves 0, and a non-numeric value makes Gson throw
     * JsonSyntaxException during parsing.
     */
    @SerializedName("hq_id")
    public int hq_id;
    @SerializedName("hm_id")
    public int hm_id;
    @SerializedName("query")
    public String query;

    /**
     * create_date stays as raw text; no date parsing happens here.
     */
    @SerializedName("create_date")
    public String create_date;

    public int getHq_id() {
        return hq_id;
    }

    public void setHq_id(int hq_id) {
        this.hq_id = hq_id;
    }

    public int getHm_id() {
        return hm_id;
    }

    public void setHm_id(int hm_id) {
        this.hm_id = hm_id;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
