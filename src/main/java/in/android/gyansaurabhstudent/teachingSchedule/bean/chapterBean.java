/*
 * Holds the data for one chapter row of the teaching schedule; every field is public and is also
 * reachable through a getter and setter, with no checks or conversions.
 */
package in.android.gyansaurabhstudent.teachingSchedule.bean;

public class chapterBean {


    public String sr;

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String ch_name;


    /**
     * Newline-separated topic lines; the chapter adapter strips hyphens, writes the result back
     * here and makes one sub-row per line.
     */
    public String topic;
    public String date;
    /**
     * The chapter adapter treats only "1" as complete, and it shows an empty complete_by as a
     * dash.
     */
    public String complete_status;
    public String complete_by;
    public String sy_id;
    public String e_ch_name;

    public String getSy_id() {
        return sy_id;
    }

    public void setSy_id(String sy_id) {
        this.sy_id = sy_id;
    }

    public String getE_ch_name() {
        return e_ch_name;
    }

    public void setE_ch_name(String e_ch_name) {
        this.e_ch_name = e_ch_name;
    }

    public String getCh_name() {
        return ch_name;
    }

    public void setCh_name(String ch_name) {
        this.ch_name = ch_name;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getComplete_status() {
        return complete_status;
    }

    public void setComplete_status(String complete_status) {
        this.complete_status = complete_status;
    }

    public String getComplete_by() {
        return complete_by;
    }

    public void setComplete_by(String complete_by) {
        this.complete_by = complete_by;
    }

}
