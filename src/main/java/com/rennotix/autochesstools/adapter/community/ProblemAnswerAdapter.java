/*
 * Reuses ReplyCommentAdapter's comment rows for answers, changing only the type argument passed to
 * it.
 */
package com.rennotix.autochesstools.adapter.community;

import android.app.Activity;

import com.rennotix.autochesstools.model.community.CommentModel;

import java.util.List;

/**
 * 问题的回答：与评论同样的行（作者、内容、图片、点赞、回复、删除），按问题（type 2）显示
 */
public class ProblemAnswerAdapter extends ReplyCommentAdapter {

    public ProblemAnswerAdapter(Activity context, List<CommentModel> list) {
        super(context, list, 2);
    }
}
