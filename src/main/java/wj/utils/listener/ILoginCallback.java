package wj.utils.listener;

public interface ILoginCallback {

    void onLoginSuccess();

    void onLoginFailed(int errorCode);

    void onLogOutFailed(int rtnCode);

    void onLogOutSuccess();
}
