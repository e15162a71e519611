package com.ralrovik.k12.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandIn;

import cn.caltelio.swipetoloadlayout.integration.recyclerview.SwipeToLoadRecyclerView;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.apply.component.activity.WalletOrderDetailActivity;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.k12.mine.AppUser;
import com.ralrovik.k12.notice.component.activity.ContactActivity;
import com.ralrovik.k12.notice.component.activity.NewsActivity;
import com.ralrovik.k12.notice.component.adapter.NewsAdapter;
import com.ralrovik.k12.notice.model.bean.NewsBean;
import com.ralrovik.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The message centre: what happened to the account, read marks, the links to the screens; the contact page. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void messagesAreListedNewestFirstAndATappedOneIsRead() throws Exception {
        ApplyUser.logIn("13900000501");
        AppUser.bindCard("6222020000000000000", "孙七", "110101199203030030", "13900000501");
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView rows = ((SwipeToLoadRecyclerView) news.findViewById(R.id.swipe_to_load_recycler_view)).getRecyclerView();
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("银行卡绑定成功", AppUser.text(rows, 0, R.id.news_item_title));
        assertEquals("欢迎加入", AppUser.text(rows, 1, R.id.news_item_title));
        int unread = ContextCompat.getColor(news, R.color.color_news_item_title_unread);
        assertEquals(unread, title(rows, 0).getCurrentTextColor());

        AppUser.row(rows, 0).performClick();
        int read = ContextCompat.getColor(news, R.color.color_news_item_read);
        StandIn.idleUntil(() -> title(rows, 0).getCurrentTextColor() == read);
        assertEquals(null, shadowOf(news).getNextStartedActivity());

        // the server keeps the mark: the list it sends again has it read
        NewsAdapter adapter = (NewsAdapter) rows.getAdapter();
        NewsBean tapped = adapter.getItems().get(0);
        LocalBroadcastManager.getInstance(news).sendBroadcast(new Intent("com.ralrovik.k12.update_news_list"));
        StandIn.idleUntil(() -> adapter.getItems().get(0) != tapped);
        assertEquals(read, title(rows, 0).getCurrentTextColor());
        assertEquals(unread, title(rows, 1).getCurrentTextColor());
    }

    @Test
    public void messageLinksOpenTheOrderAndTheContactPage() throws Exception {
        ApplyUser.logIn("13900000502");
        String orderNo = AppUser.orderToConfirm();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView rows = ((SwipeToLoadRecyclerView) news.findViewById(R.id.swipe_to_load_recycler_view)).getRecyclerView();
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 5);

        assertEquals("订单已激活", AppUser.text(rows, 0, R.id.news_item_title));
        AppUser.row(rows, 0).performClick();
        Intent order = shadowOf(news).getNextStartedActivity();
        assertEquals(WalletOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(orderNo, order.getStringExtra("orderId"));
        assertEquals("请补充紧急联系人", AppUser.text(rows, 1, R.id.news_item_title));
        AppUser.row(rows, 1).performClick();
        assertEquals(ContactActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());

        // the end of the list asks for more: a message that came meanwhile is listed
        AppUser.bindCard("6222020000000000018", ApplyUser.NAME, ApplyUser.idNo, "13900000502");
        rows.scrollBy(0, 10000);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 6);
        rows.scrollToPosition(0);
        assertEquals("银行卡绑定成功", AppUser.text(rows, 0, R.id.news_item_title));
    }

    @Test
    public void contactPickedFromThePhoneBookIsSubmittedUnlessItIsTheUser() throws Exception {
        ApplyUser.logIn("13900000503");
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        EditText picked = contact.findViewById(R.id.select_contact_edit);

        pick(contact, 1);
        assertEquals("本人 13900000503", picked.getText().toString());
        SignedInUser.click(contact.findViewById(R.id.wallet_upload_agreement_Txt));
        StandIn.idleUntil(() -> "联系人不能是本人".equals(SignedInUser.toast()));

        pick(contact, 2);
        SignedInUser.click(contact.findViewById(R.id.wallet_upload_agreement_Txt));
        StandIn.idleUntil(contact::isFinishing);
        assertEquals("提交成功", SignedInUser.toast());
    }

    /** The user taps the row, and picks row id of the phone book. */
    private static void pick(ContactActivity contact, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        contact.findViewById(R.id.select_contact_layout).performClick();
        ShadowActivity.IntentForResult phoneBook = shadowOf(contact).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, phoneBook.intent.getAction());
        shadowOf(contact).receiveResult(phoneBook.intent, Activity.RESULT_OK, new Intent().setData(
                ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, id)));
    }

    /** The host's phone book: row 1 is the user, row 2 a friend, each with name and number. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            if (ContentUris.parseId(uri) == 1) {
                rows.addRow(new Object[]{"本人", "139 0000 0503"});
            } else {
                rows.addRow(new Object[]{"钱九", "138 0000 0599"});
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static TextView title(RecyclerView rows, int position) {
        return AppUser.row(rows, position).findViewById(R.id.news_item_title);
    }
}
