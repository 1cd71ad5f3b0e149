/*
 * Data holder that pairs a list of discussion items with one information comment detail, filled
 * through its setters.
 */
package com.telbetia.base;

import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.model.IndustryInfoDetailVO;

import java.util.ArrayList;
import java.util.List;

public class IndustryCommentDetailVO {

    private List<FreeAskSearchVO.DiscussBean> discussList;
    private IndustryInfoDetailVO.InformationCommentListBean informationCommentDetail;

    /**
     * When no list was set, a new empty list is returned each time, so callers can iterate without
     * a null check. Items added to that returned list are not kept.
     */
    public List<FreeAskSearchVO.DiscussBean> getDiscussList() {
        if (discussList == null) {
            return new ArrayList<>();
        }
        return discussList;
    }

    public void setDiscussList(List<FreeAskSearchVO.DiscussBean> discussList) {
        this.discussList = discussList;
    }

    public IndustryInfoDetailVO.InformationCommentListBean getInformationCommentDetail() {
        return informationCommentDetail;
    }

    public void setInformationCommentDetail(IndustryInfoDetailVO.InformationCommentListBean informationCommentDetail) {
        this.informationCommentDetail = informationCommentDetail;
    }
}
