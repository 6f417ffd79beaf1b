/*
 * Pairs a name with a Drawable, both set in the constructor; there are no setters, though the
 * fields are public.
 */
package in.android.bean;

import android.graphics.drawable.Drawable;

public class StudentInfoBean {

    public String name;
    public Drawable image;

    public StudentInfoBean(String name, Drawable image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public Drawable getImage() {
        return image;
    }
}
