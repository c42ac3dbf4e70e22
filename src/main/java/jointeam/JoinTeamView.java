package jointeam;

import base.BaseView;
import com.selvedex.core.IGroup;

/**
 * What JoinTeamPresenter drives while the current user joins a team.
 */
public interface JoinTeamView extends BaseView {
    void showLoading();

    void hideLoading();

    void openTeamGroup(IGroup group);

    void showAddMemberFailure(int errorCode);

    void showNotAuthorizedAlert();
}
