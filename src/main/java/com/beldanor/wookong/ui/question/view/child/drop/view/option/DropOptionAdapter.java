/*
 * Binds each ItemChoice to a row showing its rich text, plus an other-text line shown only when
 * the choice's edit value is above zero. A row tap hands the choice to the presenter's
 * goToNextStep and then moves the highlight. The previously tapped row view is reset to white and
 * the tapped one gets bg_p. previousView is the only selection state and holds a view, not a
 * position.
 */
package com.beldanor.wookong.ui.question.view.child.drop.view.option;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.ui.question.view.child.drop.presenter.option.IDropOptionPresenter;
import com.beldanor.wookong.util.adapter.CommonHolder;
import com.beldanor.wookong.util.adapter.SingleCommonAdapter;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

public class DropOptionAdapter extends SingleCommonAdapter<ItemChoice>{

    private View previousView;

    private IDropOptionPresenter optionPresenter;

    public DropOptionAdapter(Activity context, int layoutId,IDropOptionPresenter presenter) {
        super(context, layoutId);
        optionPresenter = presenter;
    }

    @Override protected void bindData(CommonHolder commonHolder, ItemChoice option) {
        TextView tv_option = commonHolder.getView(R.id.tv);
        TextView tv_other = commonHolder.getView(R.id.tv_other);
        LinearLayout ll = commonHolder.getView(R.id.ll);

        String text = option.getText();
        tv_option.setText((WKQuestionUiUtil.overwriteRichText(text)));
        // Every row gets the same presenter-wide other text; when it is null, setText is skipped
        // and the view keeps whatever text it had.
        if(optionPresenter.getOtherTextValue()!=null){
            tv_other.setText(optionPresenter.getOtherTextValue());
        }

        // An edit value of 0 or below hides the other-text line.
        tv_other.setVisibility(option.getEdit()>0?View.VISIBLE:View.GONE);

        ll.setOnClickListener(new OnOptionClickListener(option));
    }

    private void setBackgroundColor(View v,int color){
        // getColor turns the color resource id into the color int that setBackgroundColor needs.
        v.setBackgroundColor(activity.getResources().getColor(color));
    }

    private class OnOptionClickListener implements View.OnClickListener{

        private ItemChoice dropChoice;

        OnOptionClickListener(ItemChoice dropChoice){
            this.dropChoice = dropChoice;
        }

        @Override public void onClick(View v) {
          // The presenter is told about the choice before the highlight changes.
          optionPresenter.goToNextStep(dropChoice);

          // previousView is null until the first tap, so nothing is reset then.
          if(previousView!=null){
              setBackgroundColor(previousView,R.color.white);
          }

          previousView = v;
          setBackgroundColor(v,R.color.bg_p);
        }
    }
}
