package in.android.gyansaurabhstudent;

import in.android.gyansaurabhstudent.result.activity.DisplayResultList;

/**
 * HomeActivity's footer name for the result list.
 */
public class ResultActivity extends DisplayResultList {
}
