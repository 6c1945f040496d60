/*
 * Callback the authentication presenter uses to hand its screen the resulting audit state.
 */
package com.beldanor.wookong.ui.personal.view.edit.child;

import com.beldanor.wookong.ui.base.view.IWKBaseView;
import com.beldanor.wookong.util.helper.WKEnum;

public interface IEditRealNameAuthenticationView extends IWKBaseView {

    void authentication(WKEnum.AuditType auditType);
}
