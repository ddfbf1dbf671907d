package wj.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.widget.RelativeLayout;

/**
 * What WJUtils asks of the activity that hosts it.
 */
public interface WJUtilsInterface {

    Activity getActivity();

    RelativeLayout getLayout();

    void iapSuccess(String productId);

    void moregameDialogOpened();

    void moregameAppClicked(String packageName);

    /** @return true when the activity shows the camera dialog itself */
    boolean onShowARCameraDialog(Uri uri, String params);

    /** @return true when the activity handles the AR prompt itself */
    boolean onBeforeShowARDialogPrompt(String params);

    /** @return true when the activity handles the picture file itself */
    boolean onARCameraComplete(String fileName);

    /** @return true when the activity handled the message */
    boolean onBeforeHandleMessage(Message msg);

    /** @return the answer, or null to let WJUtils answer */
    String onBeforeHandleRetStringMessage(int msgWhat, String msgTxt);

    boolean isUnity();

    void unityCallback(int tag, String text, int what);
}
