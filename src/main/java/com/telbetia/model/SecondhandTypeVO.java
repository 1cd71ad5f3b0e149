/*
 * Holds two lists, one of DeviceTypeVO and one of UsedMachineVO, whose getters return a fresh
 * empty ArrayList when the field is null.
 */
package com.telbetia.model;

import com.telbetia.base.BaseItem;

import java.util.ArrayList;
import java.util.List;

public class SecondhandTypeVO extends BaseItem {

    private List<DeviceTypeVO> hotTypeList;
    private List<UsedMachineVO> secondMachineList;

    /**
     * The empty list returned for a null field is not stored, so additions to it are lost; set a
     * list first through the setter.
     */
    public List<DeviceTypeVO> getHotTypeList() {
        if(hotTypeList == null){
            return new ArrayList<>();
        }
        return hotTypeList;
    }

    public void setHotTypeList(List<DeviceTypeVO> hotTypeList) {
        this.hotTypeList = hotTypeList;
    }

    public List<UsedMachineVO> getSecondMachineList() {
        if(secondMachineList == null){
            return new ArrayList<>();
        }
        return secondMachineList;
    }

    public void setSecondMachineList(List<UsedMachineVO> secondMachineList) {
        this.secondMachineList = secondMachineList;
    }
}
