/*
 * Holds seventeen related strings for one entry, exposed both as public fields and through
 * matching getters and setters that read and write those same fields. No constructor, annotation
 * or validation is present, so every field starts null and holds whatever text a caller assigns.
 */
package in.android.bean;

/**
 * Without mapping annotations, any reflection-based mapper sees each field under its exact Java
 * name, so renaming a field changes the key it binds to.
 */
public class StudytubeBean {

    /**
     * streem and streem1 are independent fields; nothing here keeps them in step.
     */
    public String snd;
    public String streem;
    public String streem1;
    public String sub_id;
    public String sub_name;
    public String med;
    /**
     * guj_ and eng_ fields come in parallel pairs for video, front page and book, plus live_ pairs
     * for the front page; each value is stored separately, so updating one side of a pair leaves
     * its counterpart as it was.
     */
    public String guj_video;
    public String eng_video;
    public String ch_name;
    public String guj_front_page;
    public String eng_front_page;
    public String guj_book;
    public String eng_book;
    public String live_eng_front_page;
    public String live_guj_front_page;
    /**
     * e_ch_name and e_sub_name are separate from ch_name and sub_name; their accessors come first
     * in the class, but member order has no effect on behaviour.
     */
    public String e_ch_name;
    public String e_sub_name;

    public String getE_ch_name() {
        return e_ch_name;
    }

    public void setE_ch_name(String e_ch_name) {
        this.e_ch_name = e_ch_name;
    }

    public String getE_sub_name() {
        return e_sub_name;
    }

    public void setE_sub_name(String e_sub_name) {
        this.e_sub_name = e_sub_name;
    }

    public String getCh_name() {
        return ch_name;
    }

    public void setCh_name(String ch_name) {
        this.ch_name = ch_name;
    }

    public String getGuj_video() {
        return guj_video;
    }

    public void setGuj_video(String guj_video) {
        this.guj_video = guj_video;
    }

    public String getEng_video() {
        return eng_video;
    }

    public void setEng_video(String eng_video) {
        this.eng_video = eng_video;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String getStreem() {
        return streem;
    }

    public void setStreem(String streem) {
        this.streem = streem;
    }

    public String getStreem1() {
        return streem1;
    }

    public void setStreem1(String streem1) {
        this.streem1 = streem1;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getMed() {
        return med;
    }

    public void setMed(String med) {
        this.med = med;
    }

    public String getGuj_front_page() {
        return guj_front_page;
    }

    public void setGuj_front_page(String guj_front_page) {
        this.guj_front_page = guj_front_page;
    }

    public String getEng_front_page() {
        return eng_front_page;
    }

    public void setEng_front_page(String eng_front_page) {
        this.eng_front_page = eng_front_page;
    }

    public String getGuj_book() {
        return guj_book;
    }

    public void setGuj_book(String guj_book) {
        this.guj_book = guj_book;
    }

    public String getEng_book() {
        return eng_book;
    }

    public void setEng_book(String eng_book) {
        this.eng_book = eng_book;
    }

    public String getLive_guj_front_page() {
        return live_guj_front_page;
    }

    public void setLive_guj_front_page(String live_guj_front_page) {
        this.live_guj_front_page = live_guj_front_page;
    }

    public String getLive_eng_front_page() {
        return live_eng_front_page;
    }

    public void setLive_eng_front_page(String live_eng_front_page) {
        this.live_eng_front_page = live_eng_front_page;
    }
}
