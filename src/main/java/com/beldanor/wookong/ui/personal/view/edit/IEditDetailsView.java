/*
 * View contract for the profile editor: the setters returning IEditDetailsView each render one
 * field and return the view so calls can chain. The void array setters open a chooser built from a
 * list of options.
 */
package com.beldanor.wookong.ui.personal.view.edit;

import com.beldanor.wookong.bean.address.Location;
import com.beldanor.wookong.ui.base.view.IWKBaseView;
import com.beldanor.wookong.util.helper.WKEnum;

public interface IEditDetailsView extends IWKBaseView {
    IEditDetailsView setAvatar();

    IEditDetailsView setNickname(String nickname);

    IEditDetailsView setSexData(String s);

    IEditDetailsView setBirthday(String birthday);

    IEditDetailsView setAddress(Location location);

    IEditDetailsView setJob(String job);

    IEditDetailsView setEducation(String education);

    IEditDetailsView setAuthentication(WKEnum.AuditType authenticationState);

    void setSexData(String[] dataList);

    void setJobData(String[] dataList);

    void setEducationData(String[] dataList);
}
