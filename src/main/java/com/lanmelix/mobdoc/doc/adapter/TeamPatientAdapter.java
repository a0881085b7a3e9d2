/*
 * Shows team patients in rows built in code. Each row is horizontal and vertically centered with
 * 15dp padding, and holds a 50dp square rounded avatar followed by a 16sp name. Binding loads the
 * avatar through ImageLoader and sets the name. A null path or name becomes an empty string at
 * bind time.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.TeamPatient;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.widget.roundedimageview.RoundedImageView;

public class TeamPatientAdapter extends BaseListAdapter {
    private DisplayImageOptions avatarOptions;

    public TeamPatientAdapter(Context context) {
        // The short form passes no index listener.
        this(context, null);
    }

    public TeamPatientAdapter(Context context, IntListener indexListener) {
        super(context, indexListener);
        avatarOptions = AppManager.getPatientAvatarOptions();
    }

    @Override
    protected View createItemView(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppManager.getInstance().dpToPx(15);
        container.setPadding(padding, padding, padding, padding);

        RoundedImageView avatar = new RoundedImageView(context);
        avatar.setId(R.id.avatar_id);
        // Multiplying by density turns 5dp into pixels; at density 2.0 the radius is 10px.
        avatar.setCornerRadius(5.0f * AppManager.getInstance().getDensity());
        int avatarSize = AppManager.getInstance().dpToPx(50);
        // Center-crop fills the square without distorting non-square avatars.
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

        TextView title = new TextView(context);
        title.setId(R.id.name_id);
        // The 15dp horizontal padding is reused to space the name from the avatar.
        title.setPadding(padding, 0, padding, 0);
        title.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // The avatar is given equal width and height, so it is always square at the pixel size
        // computed above.
        container.addView(avatar, avatarSize, avatarSize);
        // -1 width makes the name fill the space after the avatar; -2 height wraps the text, and
        // the container's gravity centers it vertically.
        container.addView(title, -1, -2);
        return container;
    }

    @Override
    protected PatientViewHolder createHolder(View convertView) {
        return findViews(convertView);
    }

    protected PatientViewHolder findViews(View convertView) {
        PatientViewHolder holder = new PatientViewHolder();
        holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_id);
        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        return holder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object item) {
        bindPatient((PatientViewHolder) holder, position, convertView, parent, (TeamPatient) item);
    }

    protected void bindPatient(PatientViewHolder holder, int position, View convertView,
            ViewGroup parent, TeamPatient item) {
        ImageLoader.getInstance()
                .displayImage(item.getHeadIconPath() == null ? "" : item.getHeadIconPath(), holder.avatarView,
                        avatarOptions);
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
    }

    static class PatientViewHolder {
        ImageView avatarView;
        TextView nameView;
    }
}
