/*
 * View callbacks for a movie list screen: a loading state, then banners, one movie's details, a
 * flat list of moives, or moives grouped by type.
 */
package app.movie;

import com.myyearbook.m.entity.Banners;
import com.myyearbook.m.entity.MoiveItem;
import com.myyearbook.m.entity.MoivesItem;
import com.myyearbook.m.entity.MovieDetails;

import java.util.List;

import app.base.BaseView;

public interface MovieListView extends BaseView {


    void showLoading();

    void showBanners(List<Banners> banners);

    void showMovieDetails(MovieDetails movieDetails);

    void showMoives(List<MoiveItem> moives);

    void showMoivesByType(List<MoivesItem> movieTypes);
}
