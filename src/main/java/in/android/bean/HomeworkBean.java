/*
 * Holds one homework record as plain strings, with no constructor, validation or behaviour of its
 * own. Every field is public and also has a getter and setter over that same field, so direct
 * access and accessor calls are interchangeable and see the same value. Fields never assigned stay
 * null.
 */
package in.android.bean;

/**
 * No Serializable marker or mapping annotations are present, so any reflection-based mapper sees
 * these fields under exactly their Java names, and renaming one changes the name it binds to.
 */
public class HomeworkBean {
    public String name;
    public String standard;
    /**
     * Identifiers such as class_id, sub_id and hw_id are stored as text, so callers must compare
     * them with equals rather than ==, and any numeric use needs parsing first.
     */
    public String class_id;
    public String file_name;
    public String sub_id;
    public String hw_id;
    public String snd;

    public String sub_name;

    public String class_work;
    public String homework;
    public String status;
    public String parents_name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getHw_id() {
        return hw_id;
    }

    public void setHw_id(String hw_id) {
        this.hw_id = hw_id;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getClass_work() {
        return class_work;
    }

    public void setClass_work(String class_work) {
        this.class_work = class_work;
    }

    public String getHomework() {
        return homework;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getParents_name() {
        return parents_name;
    }

    public void setParents_name(String parents_name) {
        this.parents_name = parents_name;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }
}
