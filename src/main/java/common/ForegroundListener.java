package common;

public interface ForegroundListener {
    void onForeground();

    void onBackground();
}
