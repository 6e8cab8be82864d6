package common;

public interface AdClickListener {
    void onClick();
}
