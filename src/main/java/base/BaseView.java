package base;

public interface BaseView {
    boolean isOn();
}
