/*
 * Defines the screen callbacks FollowTeacherPresenter drives: list pages, follow and unfollow
 * outcomes, load failures and messages.
 */
package com.pelnonor.pandastudent.mine.contract;

import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.pandastudent.mine.model.FollowTeacherModel;

import java.util.List;

/**
 * Description :关注老师
 */
public interface FollowTeacherContract {

    /**
     * In showFollowList, toAppend is false for a refreshed first page and true for each further
     * page.
     */
    interface View2 extends BaseView {

        // 显示列表
        void showFollowList(boolean toAppend, List<FollowTeacherModel.TeacherModel> follows, int totalPage);

        //关注老师 显示结果
        void showFollowSuccess();

        //取消关注老师 显示结果
        void showCancelSuccess();

        // 显示关注老师和取消关注老师失败
        void showActionError(String msg);

        //显示老师加载失败
        void showLoadError();

        // 显示消息
        void showMessage(String message);
    }

}
