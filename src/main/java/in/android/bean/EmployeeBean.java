/*
 * Employee id and name; toString returns the name, so views that print items through toString show
 * it.
 */
package in.android.bean;

public class EmployeeBean {

    public String emp_id;
    public String name;

    public String getEmp_id() {
        return emp_id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
