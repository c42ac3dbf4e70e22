package com.selvedex.widgets.span;

import android.graphics.Color;

/** Sizes (px) and colours of the spans that CustomHtmlTagHandler makes for lists, rules, quotes and code. */
public class HtmlStyleConfig {
    private final int listIndent;
    private final float bulletSize;
    private final int listTextColor;
    private final int brandColor;
    private final int grayColor;
    private final float paragraphMarginBottom;
    private final float headingMarginTop;
    private final int horizontalRuleColor;
    private final int horizontalRuleHeight;

    private HtmlStyleConfig(Builder builder) {
        listIndent = builder.listIndent;
        bulletSize = builder.bulletSize;
        listTextColor = builder.listTextColor;
        brandColor = builder.brandColor;
        grayColor = builder.grayColor;
        paragraphMarginBottom = builder.paragraphMarginBottom;
        headingMarginTop = builder.headingMarginTop;
        horizontalRuleColor = builder.horizontalRuleColor;
        horizontalRuleHeight = builder.horizontalRuleHeight;
    }

    public int getListIndent() {
        return listIndent;
    }

    /** The bullet's radius: a quarter of the gap kept for it. */
    public float getBulletSize() {
        return bulletSize / 4f;
    }

    public int getQuoteStripeColor() {
        return brandColor;
    }

    public float getQuoteStripeWidth() {
        return horizontalRuleHeight * 3f;
    }

    public int getQuoteGapWidth() {
        return listIndent;
    }

    public int getQuoteBackgroundColor() {
        return Color.TRANSPARENT;
    }

    public int getQuoteTextColor() {
        return grayColor;
    }

    public int getCodeTextColor() {
        return brandColor;
    }

    public int getHorizontalRuleColor() {
        return horizontalRuleColor;
    }

    public int getHorizontalRuleHeight() {
        return horizontalRuleHeight;
    }

    public static class Builder {
        private int listIndent = 40;
        private float bulletSize = 24f;
        private int listTextColor = Color.BLACK;
        private int brandColor = Color.BLUE;
        private int grayColor = Color.GRAY;
        private float paragraphMarginBottom;
        private float headingMarginTop;
        private int horizontalRuleColor = Color.LTGRAY;
        private int horizontalRuleHeight = 2;

        public Builder setUlMarginLeft(int px) {
            listIndent = px;
            return this;
        }

        public Builder setUlBulletGapWidth(int px) {
            bulletSize = px;
            return this;
        }

        public Builder setUlTextColor(int color) {
            listTextColor = color;
            return this;
        }

        public Builder setBrandColor(int color) {
            brandColor = color;
            return this;
        }

        public Builder setGrayColor(int color) {
            grayColor = color;
            return this;
        }

        public Builder setParagraphMarginBottom(float px) {
            paragraphMarginBottom = px;
            return this;
        }

        public Builder setHeadingMarginTop(float px) {
            headingMarginTop = px;
            return this;
        }

        public Builder setHrColor(int color) {
            horizontalRuleColor = color;
            return this;
        }

        public Builder setHrHeight(int px) {
            horizontalRuleHeight = px;
            return this;
        }

        public HtmlStyleConfig build() {
            return new HtmlStyleConfig(this);
        }
    }
}
