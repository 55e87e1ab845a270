/*
 * Defines a work-order action whose click does nothing and whose font color can be overridden,
 * falling back to the inherited color when unset.
 */
package com.qiyukf.unicorn.api.customization.action;

public class WorkOrderAction extends BaseAction {

    int actionFontColor = 0;

    public WorkOrderAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    public WorkOrderAction(String iconUri, String text) {
        super(iconUri, text);
    }

    public WorkOrderAction(int iconResId, String text) {
        super(iconResId, text);
    }

    @Override
    public void onClick() {
    }

    public void setActionFontColor(int actionFontColor) {
        this.actionFontColor = actionFontColor;
    }

    @Override
    public int getActionFontColor() {
        // Zero counts as unset, so setting 0 (fully transparent as an ARGB int) restores the base
        // class color instead of applying it.
        if (actionFontColor == 0) {
            return super.getActionFontColor();
        }
        return actionFontColor;
    }
}
