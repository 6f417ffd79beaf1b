/*
 * Holds one newspaper entry as a mutable record: a numeric id, a name, an int logo value, a URL
 * and an edition string, kept in public fields with setters for each and getters for all but the
 * id.
 */
package in.android.gyansaurabhstudent.newspaper.bean;

public class NewsBean {

    public int news_id;
    public String news_name;
    public int news_logo;
    public String news_url;
    public String news_edition;

    /**
     * The id has only a setter; code that needs the value reads the public field directly.
     */
    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public String getNews_name() {
        return news_name;
    }

    public void setNews_name(String news_name) {
        this.news_name = news_name;
    }

    public int getNews_logo() {
        return news_logo;
    }

    public void setNews_logo(int news_logo) {
        this.news_logo = news_logo;
    }

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }

    public String getNews_edition() {
        return news_edition;
    }

    public void setNews_edition(String news_edition) {
        this.news_edition = news_edition;
    }
}
