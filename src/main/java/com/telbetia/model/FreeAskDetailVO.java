/*
 * Groups one question's detail, a FreeAskSearchVO, with its answer, discussion and like lists.
 * Each list getter returns a new empty ArrayList when its field is null, so callers can loop
 * without a null check, but items added to that returned list are not stored back. The detail
 * object has no such default and can be null.
 */
package com.telbetia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:问题详情
 */
public class FreeAskDetailVO {

    /**
     * 问题详情
     */
    private FreeAskSearchVO probleDetail;

    public FreeAskSearchVO getProbleDetail() {
        return probleDetail;
    }

    public void setProbleDetail(FreeAskSearchVO probleDetail) {
        this.probleDetail = probleDetail;
    }

    /**
     * 问题详情=====讨论
     */
    private List<FreeAskSearchVO.AnswerListBean> answerList;

    /**
     * A null field yields a new list on each call, so appending to it is lost; call setAnswerList
     * to attach answers.
     */
    public List<FreeAskSearchVO.AnswerListBean> getAnswerList() {
        if (answerList == null)
            return new ArrayList<>();

        return answerList;
    }

    public void setAnswerList(List<FreeAskSearchVO.AnswerListBean> answerList) {
        this.answerList = answerList;
    }

    /**
     * 问题详情=====留言
     */
    private List<FreeAskSearchVO.DiscussBean> discussList;

    public List<FreeAskSearchVO.DiscussBean> getDiscussList() {
        if (discussList == null)
            return new ArrayList<>();

        return discussList;
    }

    public void setDiscussList(List<FreeAskSearchVO.DiscussBean> discussList) {
        this.discussList = discussList;
    }

    /**
     * 赞列表
     */
    private List<String> likeList;

    public List<String> getLikeList() {
        if (likeList == null)
            return new ArrayList<>();

        return likeList;
    }

    public void setLikeList(List<String> likeList) {
        this.likeList = likeList;
    }


}
