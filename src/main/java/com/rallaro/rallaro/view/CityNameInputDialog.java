/*
 * Shows a dialog for typing a city or sight name and returns the picked entry through
 * CityNameListener. Each text change starts a rotating spinner and sends a GET with the current
 * text as the input parameter. The reply's cities and sights are merged into one City list that
 * replaces the adapter's contents. Tapping a row hands that City to the listener and dismisses the
 * dialog. The dialog is built and shown inside the constructor, so creating the object is enough
 * to display it.
 */
package com.rallaro.rallaro.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.model.City;
import com.rallaro.rallaro.model.CityName;
import com.rallaro.rallaro.model.Jingdian;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance serves one dialog; after a pick, dialog is set to null.
 */
public class CityNameInputDialog implements AdapterView.OnItemClickListener {

    private Dialog dialog;
    private EditText editText;
    private String name;
    private NameAdapter adapter;
    private TextView tv_empty;
    private ListView lv_city_name;
    private Context context;
    private RelativeLayout layout_emptey;
    private CityNameListener cityNameListener;
    private ImageView loading;
    /**
     * Selects the empty-state prompt: 0 asks for a departure place, 1 for a destination, and any
     * other value keeps the layout's own text.
     */
    private int type;
    /**
     * The adapter must exist before initView, which attaches it to the list, and show is called
     * last, once all views are wired.
     */
    public CityNameInputDialog(Context context, String name, int type, CityNameListener cityNameListener) {
        this.context = context;
        this.name = name;
        this.type = type;
        this.cityNameListener = cityNameListener;
        adapter = new NameAdapter(context);
        dialog = new Dialog(context, R.style.InputDialog);
        dialog.setContentView(R.layout.dialog_cityname);
        initView();
        dialog.show();
    }

    private void initView() {
        dialog.setCanceledOnTouchOutside(true);
        editText = (EditText) dialog.findViewById(R.id.edit_cityname);
        // A null or empty starting name leaves the field blank, so no request is sent on open.
        if (!TextUtils.isEmpty(name))
            editText.setText(name);
        lv_city_name = (ListView) dialog.findViewById(R.id.lv_city_name);
        tv_empty = (TextView)dialog.findViewById(R.id.tv_empty);
        switch (type) {
            case 0:
                tv_empty.setText("请输入出发地");
                break;
            case 1:
                tv_empty.setText("请输入目的地");
                break;
        }
        layout_emptey = (RelativeLayout)dialog.findViewById(R.id.layout_empty);
        // The list shows this layout, with the prompt text and the spinner, whenever the adapter
        // has no rows.
        lv_city_name.setEmptyView(layout_emptey);
        lv_city_name.setAdapter(adapter);
        lv_city_name.setOnItemClickListener(this);
        loading = (ImageView) dialog.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        // Added after the initial setText, so prefilling the field does not fire a search.
        editText.addTextChangedListener(mTextWatcher);
        dialog.findViewById(R.id.btn_delete_cityname_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text is itself a change, so it also fires a request with an empty
                // input.
                editText.setText("");
            }
        });
    }

    /**
     * Only afterTextChanged does work, and it sends a request on every edit, with no delay or
     * cancelling of earlier requests.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            loading.startAnimation(rotate());
            loading.setVisibility(View.VISIBLE);
            // Hides the prompt while a search is running.
            tv_empty.setVisibility(View.INVISIBLE);
            // Builds the query from the field's current text, not from the Editable passed in.
            String url = RallaRoProtocol.getUrl(context, "service/jingdian", new String[] {
                "input"
            }, new String[] {
                editText.getText().toString()
            });
            AbHttpUtil.getInstance(context).get(url, new JsonObjectHttpResponseListener<CityName>(CityName.class) {
                @Override
                public void onSuccess(int statusCode, CityName cityName, String httpTag) {
                    super.onSuccess(statusCode, cityName, httpTag);
                    List<City> addlist = new ArrayList<City>();
                    // Cities come first, in reply order, followed by sights. For 2 cities and 3
                    // sights, rows 0 to 1 are cities and rows 2 to 4 are sights.
                    for (int i = 0; i < cityName.getCity().size(); i++)  {
                        addlist.add(cityName.getCity().get(i));
                    }
                    for (int i = 0; i < cityName.getJingdian().size(); i++) {
                        // Each sight is copied into a City with its name, parent and id, and
                        // flagged through setIsJingdian(true), so the adapter handles one type.
                        City city = new City();
                        Jingdian jingdian = cityName.getJingdian().get(i);
                        city.setName(jingdian.getName());
                        city.setParent(jingdian.getParent());
                        city.setId(jingdian.getId());
                        city.setIsJingdian(true);
                        addlist.add(city);
                    }
                    // The spinner is stopped only when at least one entry came back.
                    if (addlist.size() > 0) {
                        loading.clearAnimation();
                        loading.setVisibility(View.GONE);
                    }
                    // Replaces the previous results, so the list always shows the latest reply
                    // that arrived.
                    adapter.add(addlist);
                }
            });
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's own list, so the City passed on is the row that was
        // tapped.
        cityNameListener.namecallback(adapter.getList().get(position));
        dialog.dismiss();
        dialog = null;
    }

    public interface CityNameListener {
        void namecallback(City city);
    }

    class NameAdapter extends BaseAdapter {
        private Context context;
        private List<City> list;
        private LayoutInflater inflater;

        public NameAdapter(Context context) {
            this.context = context;
            list = new ArrayList<City>();
            inflater = LayoutInflater.from(context);
        }

        /**
         * Clears and refills the existing list instead of storing the given one, so the caller's
         * list is never kept.
         */
        public void add(List<City> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, since City ids are not used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered, caching its two TextViews in a
            // holder kept in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_citylist, null);
                holder.txt_city = (TextView) convertView.findViewById(R.id.name);
                holder.txt_parent = (TextView) convertView.findViewById(R.id.parent);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txt_city.setText(list.get(position).getName());
            holder.txt_parent.setText(list.get(position).getParent());

            return convertView;
        }

        class ViewHolder {
            TextView txt_city;
            TextView txt_parent;
        }

        public List<City> getList() {
            return list;
        }

    }

    /**
     * Loads the rotation animation and makes it linear, so the spinner turns at an even speed.
     */
    private Animation rotate() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        anim.setInterpolator(lir);
        return anim;
    }
}
