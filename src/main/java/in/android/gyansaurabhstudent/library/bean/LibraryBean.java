/*
 * Holds one library book as five public strings and implements Parcelable, so lists of books can
 * be put in a Bundle. That is how LibraryAdapter hands a category to MoreBooksActivity. The parcel
 * constructor and writeToParcel must keep the same field order, because a Parcel is read back
 * strictly in sequence.
 */
package in.android.gyansaurabhstudent.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LibraryBean implements Parcelable {

    public String book_Id;
    public String book_title;
    public String cover_Image;
    public String url;
    public String book_category;

    public LibraryBean() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: id, title, cover, url, category.
     * Reordering either side alone would put values into the wrong fields.
     */
    protected LibraryBean(Parcel in) {
        book_Id = in.readString();
        book_title = in.readString();
        cover_Image = in.readString();
        url = in.readString();
        book_category = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild each book and to size the arrays when a parcelable list
     * is read back from a Bundle.
     */
    public static final Creator<LibraryBean> CREATOR = new Creator<LibraryBean>() {
        @Override
        public LibraryBean createFromParcel(Parcel in) {
            return new LibraryBean(in);
        }

        @Override
        public LibraryBean[] newArray(int size) {
            return new LibraryBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No flags are set because the object carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(book_Id);
        dest.writeString(book_title);
        dest.writeString(cover_Image);
        dest.writeString(url);
        dest.writeString(book_category);
    }

    public void setBook_Id(String book_Id) {
        this.book_Id = book_Id;
    }

    public String getBook_title() {
        return book_title;
    }

    public void setBook_title(String book_title) {
        this.book_title = book_title;
    }

    public String getCover_Image() {
        return cover_Image;
    }

    public void setCover_Image(String cover_Image) {
        this.cover_Image = cover_Image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBook_category() {
        return book_category;
    }

    public void setBook_category(String book_category) {
        this.book_category = book_category;
    }
}
