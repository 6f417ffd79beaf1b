/*
 * Declares a single callback, setCategory, that receives an int position.
 */
package in.android.adapter;

public interface IMethodCaller {
    public void setCategory(int position);
}
