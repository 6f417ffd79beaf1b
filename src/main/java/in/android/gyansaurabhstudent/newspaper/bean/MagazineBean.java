/*
 * Holds one magazine entry as a mutable record: a numeric id, a name, an int logo value, a URL and
 * an edition string, kept in public fields with setters for each and getters for all but the id.
 */
package in.android.gyansaurabhstudent.newspaper.bean;

public class MagazineBean {

    public int magz_id;
    public String magz_name;
    public int magz_logo;
    public String magz_url;
    public String magz_edition;

    /**
     * The id has only a setter; code that needs the value reads the public field directly.
     */
    public void setMagz_id(int magz_id) {
        this.magz_id = magz_id;
    }

    public String getMagz_name() {
        return magz_name;
    }

    public void setMagz_name(String magz_name) {
        this.magz_name = magz_name;
    }

    public int getMagz_logo() {
        return magz_logo;
    }

    public void setMagz_logo(int magz_logo) {
        this.magz_logo = magz_logo;
    }

    public String getMagz_url() {
        return magz_url;
    }

    public void setMagz_url(String magz_url) {
        this.magz_url = magz_url;
    }

    public String getMagz_edition() {
        return magz_edition;
    }

    public void setMagz_edition(String magz_edition) {
        this.magz_edition = magz_edition;
    }
}
