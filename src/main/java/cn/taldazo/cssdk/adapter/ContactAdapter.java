/*
 * Builds the rows of a contact-channel list, where each ContactInfoData becomes a row with an
 * icon, its channelLabel as title and a hint chosen by its type field. When iconUrl is empty,
 * types 1 to 5 pick a bundled drawable and hint string by resource name. Otherwise the icon is
 * loaded from iconUrl through Universal Image Loader, and the hint is a fixed string in code. A
 * recycled row is reused only when its stored type and iconUrl key matches the contact's. Every
 * getView call attaches a new ContactClickListener and ContactCopyLongClickListener, so taps and
 * long presses act on the contact currently at that position.
 */
package cn.taldazo.cssdk.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldazo.cssdk.customer.TaldaZo;
import cn.taldazo.cssdk.model.ContactInfoData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setContacts is called.
     */
    private List<ContactInfoData> contacts = new ArrayList<>();

    Activity activity;

    public ContactAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and does not call
     * notifyDataSetChanged, so a visible list refreshes only when the caller triggers it.
     */
    public void setContacts(List<ContactInfoData> contacts) {
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }


    /**
     * Like List.get, this throws IndexOutOfBoundsException for a position outside 0 to getCount()
     * - 1.
     */
    public ContactInfoData getContact(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    /**
     * Static, so all ContactAdapter instances share this key, and getView overwrites it on each
     * call with the id of the taldazo_chat_item layout.
     */
    public static int tagKey = 0;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public View getView(int position, View convertView, ViewGroup parent) {

        // Ids here are looked up by name with getIdentifier, using TaldaZo.getAppName() as the
        // resource package. A name that is not found gives 0, and setTag(int, Object) rejects a
        // key of 0 with IllegalArgumentException.
        int layoutId = activity.getResources().getIdentifier("taldazo_chat_item", "layout", TaldaZo.getAppName());
        // setTag(int, Object) needs a resource id as its key, so a layout id serves as the tag key for
        // the row key.
        tagKey = layoutId;

        ContactInfoData contact = getContact(position);

        ContactViewHolder holder = null;
        // A recycled view is reused only if it was built for the same type and iconUrl, because
        // the icon and hint below are set only when a row is built.
        String rowKey = contact.type + "|" + contact.iconUrl;
        // A view that was never given the row key returns null from getTag(tagKey), and
        // equals(null) is false, so such a view is always rebuilt. For example, a type-2 contact
        // with a null iconUrl has the key "2|null" and reuses only a row built for that same pair.
        if (null != convertView && rowKey.equals(convertView.getTag(tagKey))) {
            holder = (ContactViewHolder) convertView.getTag();
        } else {
            // layoutId is reassigned to the row layout here, but tagKey already holds the earlier
            // value, so this does not change the tag key.
            layoutId = activity.getResources().getIdentifier("taldazo_item_contact_us", "layout", TaldaZo.getAppName());
            convertView = LinearLayout.inflate(activity, layoutId, null);

            // The looked-up views are cached on the holder so a reused row skips these four
            // lookups.
            holder = new ContactViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(activity.getResources().getIdentifier("taldazo_imageview_contact_us_label", "id", TaldaZo.getAppName()));
            holder.titleText = (TextView) convertView.findViewById(activity.getResources().getIdentifier("taldazo_textview_contact_us_label", "id", TaldaZo.getAppName()));
            holder.subtitleText = (TextView) convertView.findViewById(activity.getResources().getIdentifier("taldazo_textview_contact_us_text", "id", TaldaZo.getAppName()));
            holder.rowLayout = (LinearLayout) convertView.findViewById(activity.getResources().getIdentifier("taldazo_linearlayout_contact", "id", TaldaZo.getAppName()));

            // TextUtils.isEmpty treats null the same as an empty string, so a null iconUrl also
            // takes the bundled-drawable branch.
            if (TextUtils.isEmpty(contact.iconUrl)) {
                // Types outside 1 to 5 set neither icon nor hint, leaving whatever the inflated
                // layout shows by default.
                if (contact.type == 1) {
                    int resId = activity.getResources().getIdentifier("taldazo_icon_phone", "drawable", TaldaZo.getAppName());
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(resId));
                    int resId2 = activity.getResources().getIdentifier("taldazo_contact_tip_phone", "string", TaldaZo.getAppName());
                    holder.subtitleText.setText(activity.getResources().getString(resId2));

                } else if (contact.type == 2) {
                    int resId = activity.getResources().getIdentifier("taldazo_icon_qq", "drawable", TaldaZo.getAppName());
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(resId));
                    int resId2 = activity.getResources().getIdentifier("taldazo_contact_tip_qq", "string", TaldaZo.getAppName());
                    holder.subtitleText.setText(activity.getResources().getString(resId2));

                } else if (contact.type == 3) {
                    int resId = activity.getResources().getIdentifier("taldazo_icon_email", "drawable", TaldaZo.getAppName());
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(resId));
                    // Type 3 has no hint, so its subtitle is hidden. Because rows are only reused
                    // for the same type, a hidden subtitle never carries over into a row of
                    // another type.
                    holder.subtitleText.setVisibility(View.GONE);

                } else if (contact.type == 4) {
                    int resId = activity.getResources().getIdentifier("taldazo_icon_sina", "drawable", TaldaZo.getAppName());
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(resId));
                    int resId2 = activity.getResources().getIdentifier("taldazo_contact_tip_weibo", "string", TaldaZo.getAppName());
                    holder.subtitleText.setText(activity.getResources().getString(resId2));

                } else if (contact.type == 5) {
                    int resId = activity.getResources().getIdentifier("taldazo_icon_weixin", "drawable", TaldaZo.getAppName());
                    holder.iconView.setImageDrawable(activity.getResources().getDrawable(resId));
                    int resId2 = activity.getResources().getIdentifier("taldazo_contact_tip_weixin", "string", TaldaZo.getAppName());
                    holder.subtitleText.setText(activity.getResources().getString(resId2));

                }


            } else {
                // With a remote icon, the icon comes from the loader below and only the hint
                // differs per type, using strings in code instead of the string resources above.
                if (contact.type == 1) {
                    holder.subtitleText.setText("点击拨打");

                } else if (contact.type == 2) {
                    holder.subtitleText.setText("长按复制qq号");

                } else if (contact.type == 3) {
                    holder.subtitleText.setVisibility(View.GONE);

                } else if (contact.type == 4) {
                    holder.subtitleText.setText("长按复制微博名");

                } else if (contact.type == 5) {
                    holder.subtitleText.setText("长按复制微信公众号");

                }
                // The options cache decoded images in memory, decode as RGB_565 (no alpha, 2 bytes
                // per pixel), apply EXIF orientation and fade the image in over 300 ms.
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .considerExifParams(true)
                        .displayer(new FadeInBitmapDisplayer(300)).build();
                // ImageLoader must be initialised before displayImage can be used, so it is
                // initialised here with the default configuration for this activity before each
                // remote load.
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
                // The load runs asynchronously and sets the bitmap on iconView when it arrives.
                ImageLoader.getInstance().displayImage(contact.iconUrl, holder.iconView, options);
            }

            // Both the holder and the row key are set so the recycle check above can match this
            // view later.
            convertView.setTag(holder);
            convertView.setTag(tagKey, rowKey);
        }
        // The title and both listeners are set on every call, for reused and new rows alike, so a
        // recycled row always shows and acts on the contact now at this position.
        holder.titleText.setText(contact.channelLabel);

        // The long-press listener acts only for types 2, 4 and 5, and the click listener only for
        // types 1 and 3, so each type responds to at most one gesture.
        holder.rowLayout.setOnLongClickListener(new ContactCopyLongClickListener(this, contact));
        holder.rowLayout.setOnClickListener(new ContactClickListener(this, contact));


        return convertView;
    }
}
