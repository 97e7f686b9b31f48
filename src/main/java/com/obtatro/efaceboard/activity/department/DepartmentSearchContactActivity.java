/*
 * Search screen for adding contacts to one department. initData loads the department with its
 * members; until that load lands, group is null and no result counts as added. A query that looks
 * like a phone number or an e-mail address gets an invite button, and each result's add action
 * goes through ContactInviteListener.
 */
package com.obtatro.efaceboard.activity.department;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obtatro.efaceboard.activity.common.BaseSearchActivity;
import com.obtatro.efaceboard.function.contact.ContactAddCallback;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.repository.DepartmentRepository;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * 部門連絡先追加
 */
public final class DepartmentSearchContactActivity extends BaseSearchActivity {

    /* 部門 id */
    private final Lazy<Long> departmentId = LazyKt.lazy(new Function0<Long>() {
        @Override
        public Long invoke() {
            // A missing extra yields id 0, which is then still used for the load and for every
            // request.
            return getIntent().getLongExtra("department_id_tag", 0L);
        }
    });

    /* 部門メンバーを含むグループオブジェクト */
    private Department group;

    /* メールアドレスの入力に使用する正規表現 */
    private final Regex personalIdPattern = new Regex("^\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");

    /* 携帯番号の入力に使用する正規表現 */
    private final Regex phoneNumberPattern = new Regex("\\d{11,}");

    /**
     * Resolves the lazy extra on the first call and returns the same id afterwards.
     */
    long getDepartmentId() {
        return departmentId.getValue();
    }

    Department getGroup() {
        return group;
    }

    void setGroup(Department group) {
        this.group = group;
    }

    /* Snackbar 表示用のレイアウト */
    View contentLayout() {
        return getRootView();
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // 部門に関するリポジトリからグループとして、部門及び部門メンバーを取得する
        // 取得処理が完了次第、UIスレッドでグループオブジェクトを保存する
        DepartmentRepository.loadDepartment(getDepartmentId(), new ContactGroupCallback(this));
    }

    /**
     * Kotlin Regex.matches needs the whole query to match, so "09012345678" (11 digits) qualifies
     * as a phone number, while "090-1234-5678" or a leading "+" does not.
     */
    @Override
    protected final boolean bindInviteButton(Button button, String query) {
        // 入力文字列が電話番号またはメールアドレスでなければ処理しない
        if (!(phoneNumberPattern.matches(query)
                || personalIdPattern.matches(query))) {
            return false;
        }

        // 正規表現にマッチすれば招待送信を設定する
        button.setOnClickListener(new InviteButtonClickListener(this, query, button));
        return true;
    }

    /**
     * Scans the cached members linearly, comparing ids with null-safe equality; it returns false
     * while group is still null or has no contact list.
     */
    @Override
    protected final boolean isContactAdded(Contact contact) {
        Department group = this.group;
        if (group != null) {
            List<Contact> members = group.contacts;
            if (members != null) {
                for (Contact member : members) {
                    if (Intrinsics.areEqual((Object) member.id, (Object) contact.id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected final ContactAddCallback createDecorationListener() {
        return new ContactInviteListener(this);
    }
}
