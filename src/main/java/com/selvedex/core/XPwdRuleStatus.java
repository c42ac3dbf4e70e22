/*
 * Records one EPwdRule, its EPwdRuleType and a boolean validate flag. All three are final and are
 * exposed through plain getters with no other logic.
 */
package com.selvedex.core;

public final class XPwdRuleStatus {
    final EPwdRule rule;
    final EPwdRuleType type;
    final boolean validate;

    public XPwdRuleStatus(EPwdRule rule, EPwdRuleType type, boolean validate) {
        this.rule = rule;
        this.type = type;
        this.validate = validate;
    }

    public EPwdRule getRule() {
        return rule;
    }

    public EPwdRuleType getType() {
        return type;
    }

    public boolean getValidate() {
        return validate;
    }
}
