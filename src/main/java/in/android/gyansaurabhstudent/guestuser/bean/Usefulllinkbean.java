/*
 * Adds nothing to UsefullLinkbean, so the guest package uses that type under its own name.
 */
package in.android.gyansaurabhstudent.guestuser.bean;

import in.android.bean.UsefullLinkbean;

public class Usefulllinkbean extends UsefullLinkbean {
}
