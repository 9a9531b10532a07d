/*
 * Shows the user's message list in a vertical recycler view backed by MessageListModel, under an
 * optional title passed in the launching intent. The activity only triggers loads and deletions on
 * the model. The adapter's contents are replaced whenever the model's data LiveData emits, so the
 * list state lives in the model. A first-page load runs in initData, on pull-to-refresh and
 * whenever the model's info LiveData changes, and deletion is offered through a confirm dialog on
 * long press.
 */
package com.syvavo.bjbus.ui.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvavo.bjbus.R;
import com.syvavo.bjbus.entity.MsgItem;
import com.syvavo.bjbus.entity.MsgList;
import com.syvavo.bjbus.ui.account.adapter.MessageAdapter;
import com.syvavo.bjbus.view.CommonDialog;
import com.syvavo.bjbus.view.ExRecycleView;
import com.syvavo.bjbus.view.MyBaseAdapterRecycleView;
import com.syvavo.core.component.BaseActivity;
import com.syvavo.core.view.TitleView;

import java.util.List;

import me.jingbin.library.ByRecyclerView;

public class MeMessageActivity extends BaseActivity<MessageListModel> {

    private TitleView titleView;
    private String title;
    private MessageAdapter adapter;
    private Object List;

    /**
     * Does nothing for a null context; the title extra may be null, in which case initView keeps
     * the layout's own title.
     */
    public static void start(Context context, String title) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MeMessageActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_me_message;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        titleView = findViewById(R.id.titleView);
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }
        // The model must be set before the listeners and observers below call getModel().
        setModel(ViewModelProviders.of(this).get(MessageListModel.class));
        ExRecycleView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MessageAdapter(this, null);
        recyclerView.setAdapter(adapter);
        // Load-more is switched off here, so the load-more listener registered below is not
        // expected to fire while this stays false.
        recyclerView.setLoadMoreEnabled(false);
        adapter.setOnItemLongClickListener(new MyBaseAdapterRecycleView.OnRecyclerViewItemLongClickListener<MsgItem>() {
            @Override
            public void onItemLongClick(View view, final List<MsgItem> data, final int position) {

                if (!data.isEmpty()) {
                    if (data.size() == 0) {
                        return;
                    }
                    new CommonDialog.Builder().title("确定要删除吗").negative("取消").positive("确定").positiveClick(new CommonDialog.OnPositiveClickListener() {
                        @Override
                        public void onClick(boolean positive) {
                            // The item is looked up only when the dialog is confirmed, using the
                            // position captured at long-press time; the list is not edited here
                            // and changes only when the model emits new data.
                            MsgItem item = data.get(position);
                            getModel().delMsg(item.getId());
                        }
                    }).show(getSupportFragmentManager(), "apply");
                }
            }
        });

        getModel().getInfo().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any info emission reloads the list with the same argument that refresh uses.
                getModel().getMsgList(true);
            }
        });

        recyclerView.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getModel().getMsgList(true);
            }
        });

        recyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getModel().getMsgList(false);
            }
        });

        getModel().getData().observe(this, new Observer<MsgList>() {
            @Override
            public void onChanged(MsgList msgList) {
                // Clearing before appending makes each emission replace the whole list rather than
                // add to it.
                adapter.clear();
                adapter.appendAll(msgList.getRecords());
            }
        });
    }

    @Override
    public void initData() {
        getModel().getMsgList(true);
    }
}
