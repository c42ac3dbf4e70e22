package app.sip.call;

import android.content.Context;

import app.resources2.StringRes2;

/**
 * SIP 통화 유형별 라벨을 제공하는 모델.
 * <p>
 * Context 기반으로 문자열 리소스를 조회한다.
 */
public final class CallTypeLabel {
    private int typeCode;
    private boolean visible;


    /**
     * 내부 유형 코드 반환.
     *
     * @return 유형 코드
     */
    public final int getTypeCode() {
        return typeCode;
    }

    /**
     * 유형 코드에 따라 표시 문자열 반환.
     *
     * @param context 리소스 접근을 위한 {@link Context}
     * @return 현재 유형에 맞는 문자열. 알 수 없는 코드일 경우 빈 문자열 반환
     */
    public final String getLabel(Context context) {
        // A null context returns an empty string rather than throwing.
        if (context == null) {
            return "";
        }

        // Only codes 1 to 3 have labels. These are the values parseCallType gives for
        // executive_assistance, call_queue and auto_receptionist. Every other code, including 0,
        // yields an empty string.
        switch (typeCode) {
            case 1:
                return context.getString(StringRes2.callTypeExecutiveAssistance);

            case 2:
                return context.getString(StringRes2.callTypeCallQueue);

            case 3:
                return context.getString(StringRes2.callTypeAutoReceptionist);

            default:
                return "";
        }
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
