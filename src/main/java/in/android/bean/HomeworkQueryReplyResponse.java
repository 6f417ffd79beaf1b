/*
 * One reply in a homework query: its type, the reply text in the replay field, the creation date,
 * and the replier's name and image. Every field has a getter and a setter, so instances can be
 * built in code as well as read.
 */
package in.android.bean;

public class HomeworkQueryReplyResponse {

    public String type;
    public String replay;
    public String create_date;
    public String name;
    public String image;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
