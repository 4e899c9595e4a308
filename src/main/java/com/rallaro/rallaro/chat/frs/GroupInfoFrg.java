/*
 * Shows a group's summary by reusing the personal-profile layout. onCreate takes the GroupInfoBean
 * from the "group" argument. onStart hides the abroad section, shows the avatar, name and
 * description views, fills them from bean.data and plots the group's map points. Marker positions
 * come from LocationTransferUtil.addMapPoint, fed with the map container's measured size.
 */
package com.rallaro.rallaro.chat.frs;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.databinding.FrCenterInfoBinding;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.GroupInfoBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.LocationTransferUtil;

import java.util.List;

@SuppressLint("ValidFragment")
public class GroupInfoFrg extends Fragment{
    private FrCenterInfoBinding binding;
    private GroupInfoBean bean;

    public GroupInfoFrg() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Callers must set a Serializable GroupInfoBean under "group"; onStart reads bean.data
            // with no null check, so a missing argument fails there.
            bean = (GroupInfoBean) getArguments().getSerializable("group");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fr_center_info, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        binding.llAbroad.setVisibility(View.GONE);
        binding.flAvatar.setVisibility(View.VISIBLE);
        binding.tvName.setVisibility(View.VISIBLE);
        binding.tvDescription.setVisibility(View.VISIBLE);
        binding.tvName.setText(bean.data.first_name);

        // The cast requires bgAvatar's background to be a GradientDrawable; setColor then tints
        // that shape in place.
        GradientDrawable gradientDrawable = (GradientDrawable) binding.bgAvatar.getBackground();
        gradientDrawable.setColor(getResources().getColor(R.color.g_1));

        // The background is set first so the next line can read it back as a GradientDrawable and
        // color it white.
        binding.ivAvatar.setBackgroundResource(R.drawable.bg_group_text);
        GradientDrawable drawable = (GradientDrawable) binding.ivAvatar.getBackground();
        drawable.setColor(getResources().getColor(R.color.white));
        binding.tvDescription.setText(String.format(getString(R.string.group_active), bean.data.active_index));
        // The county field is repurposed as a fixed label and the cities field is hidden.
        binding.tvCounty.setText(getString(R.string.group_foot));
        binding.tvCities.setVisibility(View.GONE);

        binding.tvGroupDes.setVisibility(View.VISIBLE);
        binding.tvGroupDes.setText(bean.data.group_description);

        addLng(bean.data.geography);
    }

    private void addLng(List<GroupInfoBean.MapPoint> geography){
        if (geography != null && geography.size() != 0){
            // Measuring with UNSPECIFIED specs gives the container's unconstrained size, which is
            // available even before layout, when getWidth would still report 0.
            int measureUtilw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int measureUtilh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            binding.containerMap.measure(measureUtilw,measureUtilh);
            int mapHeight= binding.containerMap.getMeasuredHeight();
            int width= binding.containerMap.getMeasuredWidth();

            List<Point> pointList = LocationTransferUtil.addMapPoint(geography, width,mapHeight);
            for (Point point:pointList){
                ImageView imageView = new ImageView(getContext());
                imageView.setX(point.x);
                imageView.setY(point.y);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.mipmap.icon_new_dot);
                binding.containerMap.addView(imageView);
            }
        }
    }
}
