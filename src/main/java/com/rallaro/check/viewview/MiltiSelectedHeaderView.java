/*
 * Lays out one selectable header view per member in rows of six and reports, after each change,
 * the ids and names of the picked members as two comma-joined strings. Each header's callback
 * writes or clears its own slot in the ids and names arrays by position, then onClick rebuilds
 * both strings from every slot and passes them to IDsListener; those arrays are the state the
 * callbacks and onClick share.
 */
package com.rallaro.check.viewview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rallaro.check.CheckPartnerHeaderView;
import com.rallaro.check.R;
import com.rallaro.check.model.Members;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MiltiSelectedHeaderView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private List<Members> list;
    private Picasso mPicasso;

    private CheckPartnerHeaderView[] headerSelectViews;
    private IDsListener iDsListener;

    /**
     * Arrays indexed by member position; a slot stays null until its header first reports, and
     * null or empty slots are skipped when joining.
     */
    private String[] ids;
    private String[] names;

    public MiltiSelectedHeaderView(Context context, List<Members> list, Picasso mPicasso, IDsListener iDsListener) {
        super(context);
        this.list = list;
        this.mPicasso = mPicasso;
        mContext = context;
        this.iDsListener = iDsListener;
        ids=new String[list.size()];
        names=new String[list.size()];

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_check_group_header, this);

        initView();
    }

    private void initView() {

        int members = list.size();

        // Row count is the ceiling of members over six: 13 members give 13/6 = 2 with remainder 1,
        // so 3 rows with one view in the last; 12 give exactly 2 rows, and 0 members give none.
        int columnsNum = 6;
        final int rowsNum;
        if (members % columnsNum == 0) {
            rowsNum = members / columnsNum;
        } else {
            rowsNum = members / columnsNum + 1;
        }
        LinearLayout checkGroupHeader = (LinearLayout) findViewById(R.id.check_group_header);

        LinearLayout[] childLayout = new LinearLayout[rowsNum];
        headerSelectViews=new CheckPartnerHeaderView[members];


        for (int i = 0; i < rowsNum; i++) {
            childLayout[i] = new LinearLayout(getContext());
            childLayout[i].setOrientation(HORIZONTAL);

            for (int j = 0; j < columnsNum; j++) {
                // Row-major index: row 2, column 3 gives 2*6+3 = 15, which is also the member's
                // position in list and in the ids and names arrays.
                final int index=i * columnsNum + j;
                if (index < members) {
                    headerSelectViews[index]=
                            new CheckPartnerHeaderView(mContext, index, list.get(index), mPicasso, new CheckPartnerHeaderView.HeaderSelectedListener() {
                        @Override
                        public void onSelect(int position,String id,String name,boolean selected) {
                            // A true selected flag empties this slot and false stores the member's
                            // id and name, so a slot holds values exactly when its last callback
                            // came with false.
                            if (selected){
                                ids[position]="";
                                names[position]="";
                            }else{
                                ids[position]=id;
                                names[position]=name;
                            }
                            onClick(headerSelectViews[index]);
                        }
                    });
                    childLayout[i].addView(headerSelectViews[index]);
                }
            }
            checkGroupHeader.addView(childLayout[i]);
        }
    }


    @Override
    public void onClick(View view) {
        StringBuilder sb=new StringBuilder();
        StringBuilder sbName=new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (!TextUtils.isEmpty(ids[i])){
                sb.append(ids[i]);
                sb.append(",");
            }
            if (!TextUtils.isEmpty(names[i])){
                sbName.append(names[i]);
                sbName.append(",");
            }

        }

        String tempIDs=sb.toString();
        String tempNames=sbName.toString();

        // Only the ids string is tested; when it is non-empty one trailing comma is cut from both,
        // so slots "a", "", "c" give "a,c," and then "a,c".
        if (tempIDs.length()>0){
            tempIDs=tempIDs.substring(0,tempIDs.length()-",".length());
            tempNames=tempNames.substring(0,tempNames.length()-",".length());
        }else{
            tempIDs="";
            tempNames="";
        }

        iDsListener.getIds(tempIDs,tempNames);
    }

    public interface IDsListener{
        public void getIds(String ids,String names);
    }
}
