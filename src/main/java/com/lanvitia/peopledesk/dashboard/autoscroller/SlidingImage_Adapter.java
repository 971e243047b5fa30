/*
 * Supplies the pages of a ViewPager banner carousel from a list of slider entries. For lists of
 * two or more slides that are not of the "dummy" type, getCount reports a near-unbounded page
 * count. getActualPosition folds each pager position back onto the list by modulo, so pages and
 * their click handlers read an existing entry. The mainType string, fixed at construction, picks
 * which image view is shown and is passed back to SliderClickListener with the tapped slide.
 */
package com.lanvitia.peopledesk.dashboard.autoscroller;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.lanvitia.peopledesk.R;
import com.lanvitia.peopledesk.models.dashboard.DashboardResult;
import com.lanvitia.peopledesk.utils.ImageUtils;

import java.util.List;

public class SlidingImage_Adapter extends PagerAdapter {
    private Activity context;
    private LayoutInflater inflater;
    private List<DashboardResult.Slider> sliderList;
    private String mainType;
    private SliderClickListener sliderClickListener;
    /**
     * Receives the tapped slide together with this adapter's mainType.
     */
    public interface SliderClickListener{
        void onClickCallBack(DashboardResult.Slider slider,String type);
    }
    public SlidingImage_Adapter(Activity context, List<DashboardResult.Slider> sliderList, String mainType, SliderClickListener sliderClickListener) {
        this.context = context;
        this.mainType =mainType;
        this.sliderList = sliderList;
        this.sliderClickListener =sliderClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position,  Object object) {
        // The object is the inflated page view itself, as returned by instantiateItem, so it can
        // be removed from the container directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
       // With no slide, one slide or the "dummy" type, the real size is returned. Otherwise
       // Integer.MAX_VALUE makes the pager scroll almost endlessly, and getActualPosition wraps
       // each position back into the list.
       if(sliderList.size()<=1||mainType.equalsIgnoreCase("dummy")){
           return sliderList.size();
       }
       else {
          return Integer.MAX_VALUE;
       }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);

        final ImageView bigImage = imageLayout.findViewById(R.id.iv_details_image1);
        final ImageView smallImage = imageLayout.findViewById(R.id.iv_banner_small);
        CardView curveCard = imageLayout.findViewById(R.id.cv_curve_card);

         // Wraps the pager position onto the list; with three slides, position 7 maps to 7 % 3 =
         // 1.
         DashboardResult.Slider slider = sliderList.get(getActualPosition(position));
        // Only "slider" and "big_slider" get an image and a click handler; any other type, such as
        // "dummy", leaves the inflated layout as it is.
        if(mainType.equalsIgnoreCase("slider")){
            curveCard.setVisibility(View.GONE);
            smallImage.setVisibility(View.VISIBLE);
            // An empty URL skips the load, so the view shows no fetched image.
            if(!slider.getImageUrl().equals("")){
                ImageUtils.loadImage(context, smallImage,slider.getImageUrl(),false,false);
            }
            // The list index is recomputed on tap from the captured pager position.
            smallImage.setOnClickListener(v -> sliderClickListener.onClickCallBack(sliderList.get(getActualPosition(position)),mainType));
        }
        else if(mainType.equalsIgnoreCase("big_slider")){
            curveCard.setVisibility(View.VISIBLE);
            smallImage.setVisibility(View.GONE);
            if(!slider.getImageUrl().equals("")){
                ImageUtils.loadImage(context, bigImage,slider.getImageUrl(),false,false);
            }
            bigImage.setOnClickListener(v -> sliderClickListener.onClickCallBack(sliderList.get(getActualPosition(position)),mainType));
        }

        container.addView(imageLayout, 0);
        return imageLayout;
    }
    public int getActualPosition(int position) {
        // Positions below the list size are already valid; larger ones come from the
        // Integer.MAX_VALUE count and are reduced modulo the size.
        if(position>=sliderList.size()){
            return  position% sliderList.size();
        }
        else {
            return  position;
        }
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the page view as its key object.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
