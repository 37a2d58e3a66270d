/*
 * Plain data holder for the result of an account cancellation request, with two integer flags; as
 * their comments show, 1 marks each condition as true.
 */
package com.rennotix.autochesstools.model.mine;

/**
 * 注销账号状态
 */
public class MinCancelAccountModel {

    private int hasOrder;//1：有未完成订单
    private int isApplySuccess;//1：注销申请成功

    public int getHasOrder() {
        return hasOrder;
    }

    public void setHasOrder(int hasOrder) {
        this.hasOrder = hasOrder;
    }

    public int getIsApplySuccess() {
        return isApplySuccess;
    }

    public void setIsApplySuccess(int isApplySuccess) {
        this.isApplySuccess = isApplySuccess;
    }
}
