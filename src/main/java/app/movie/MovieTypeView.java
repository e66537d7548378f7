/*
 * View callbacks that show a loading state and then the list of movie types.
 */
package app.movie;

import com.myyearbook.m.entity.MoivesItem;

import java.util.List;

import app.base.BaseView;

public interface MovieTypeView extends BaseView {

    void showLoading();

    void showMovieTypes(List<MoivesItem> types);
}
