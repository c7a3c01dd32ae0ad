package com.dw.btime.shopping.view;

import android.text.TextUtils;

import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.bravero.webser.vaccine.api.VaccineInfo;
import com.dw.btime.shopping.CommonUI$VaccineStatus;
import com.dw.btime.shopping.CommonUI$VaccineType;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.myjson.Gson;

import java.util.Date;
import java.util.List;

/**
 * One vaccine row; startTime and endTime are days after birth.
 */
public class Common$VaccineItem extends Common$Item {
    public long bid;
    public int vaccId;
    public int status;
    public String name;
    public String desc;
    public int startTime;  //可施种开始时间（相对于宝宝出生的时间，以天计）
    public int endTime;    //可施种结束时间（相对于宝宝出生的时间，以天计）
    public String prec;    //预警信息
    public int vaccType;   //VACCINE_TYPE_*
    public String side;    //副作用
    public int times;      //次数
    public String usage;   //方法
    public String prevent; //预防的疾病
    public boolean isCurrent;
    public boolean isPassed;
    public Date vaccDate;

    public Common$VaccineItem(BabyVaccineItem item, int type, List<VaccineInfo> vaccineInfos) {
        super(type);
        if (item != null) {
            if (item.getBid() != null) {
                bid = item.getBid();
            } else {
                bid = 0;
            }
            if (item.getId() != null) {
                id = item.getId();
            } else {
                id = 0;
            }
            if (item.getVaccId() != null) {
                vaccId = item.getVaccId();
            } else {
                vaccId = 0;
            }
            if (item.getStatus() != null) {
                status = item.getStatus();
            } else {
                status = CommonUI$VaccineStatus.VACCINE_STATE_UNCOMPLETEED;
            }
            if (item.getVaccDate() != null) {
                vaccDate = item.getVaccDate();
            }

            VaccineInfo vaccineInfo = null;
            // A positive vaccId picks the shared VaccineInfo by id; otherwise the JSON carried in
            // the item is parsed, and a JSON parse error propagates out of the constructor.
            if (vaccId > 0) {
                if (vaccineInfos != null) {
                    for (int i = 0; i < vaccineInfos.size(); i++) {
                        VaccineInfo mInfo = vaccineInfos.get(i);
                        if (mInfo != null) {
                            if (mInfo.getId() != null && mInfo.getId() == vaccId) {
                                vaccineInfo = mInfo;
                                break;
                            }
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(item.getVaccInfo())) {
                    Gson gson = GsonUtil.createGson();
                    vaccineInfo = gson.fromJson(item.getVaccInfo(),
                            VaccineInfo.class);
                }
            }
            if (vaccineInfo != null) {
                if (!TextUtils.isEmpty(vaccineInfo.getName())) {
                    name = vaccineInfo.getName();
                }
                if (!TextUtils.isEmpty(vaccineInfo.getDesc())) {
                    desc = vaccineInfo.getDesc();
                }
                if (vaccineInfo.getStartTime() != null) {
                    startTime = vaccineInfo.getStartTime();
                } else {
                    startTime = 0;
                }
                if (vaccineInfo.getEndTime() != null) {
                    endTime = vaccineInfo.getEndTime();
                } else {
                    endTime = 0;
                }
                if (!TextUtils.isEmpty(vaccineInfo.getPrec())) {
                    prec = vaccineInfo.getPrec();
                }
                if (vaccineInfo.getType() != null) {
                    vaccType = vaccineInfo.getType();
                } else {
                    vaccType = CommonUI$VaccineType.VACCINE_TYPE_MUST;
                }
                if (!TextUtils.isEmpty(vaccineInfo.getSide())) {
                    side = vaccineInfo.getSide();
                }
                if (vaccineInfo.getTimes() != null) {
                    times = vaccineInfo.getTimes();
                } else {
                    // -1 marks an unknown number of doses, as distinct from 0.
                    times = -1;
                }
                if (!TextUtils.isEmpty(vaccineInfo.getUsage())) {
                    usage = vaccineInfo.getUsage();
                }
                if (!TextUtils.isEmpty(vaccineInfo.getPrevent())) {
                    prevent = vaccineInfo.getPrevent();
                }
            }
        }
    }

    /**
     * Builds a row for a vaccine not yet recorded for the baby, so status is always uncompleted
     * and id stays 0.
     */
    public Common$VaccineItem(VaccineInfo info, int type, long bid) {
        super(type);
        if (info != null) {
            this.bid = bid;
            if (info.getId() != null) {
                vaccId = info.getId();
            } else {
                vaccId = 0;
            }
            status = CommonUI$VaccineStatus.VACCINE_STATE_UNCOMPLETEED;
            if (!TextUtils.isEmpty(info.getName())) {
                name = info.getName();
            }
            if (!TextUtils.isEmpty(info.getDesc())) {
                desc = info.getDesc();
            }
            if (info.getStartTime() != null) {
                startTime = info.getStartTime();
            } else {
                startTime = 0;
            }
            if (info.getEndTime() != null) {
                endTime = info.getEndTime();
            } else {
                endTime = 0;
            }
            if (!TextUtils.isEmpty(info.getPrec())) {
                prec = info.getPrec();
            }
            if (info.getType() != null) {
                vaccType = info.getType();
            } else {
                vaccType = CommonUI$VaccineType.VACCINE_TYPE_MUST;
            }
            if (!TextUtils.isEmpty(info.getSide())) {
                side = info.getSide();
            }
            if (info.getTimes() != null) {
                times = info.getTimes();
            } else {
                times = -1;
            }
            if (!TextUtils.isEmpty(info.getUsage())) {
                usage = info.getUsage();
            }
            if (!TextUtils.isEmpty(info.getPrevent())) {
                prevent = info.getPrevent();
            }
        }
    }

    public void update(BabyVaccineItem item) {
        if (item != null) {
            if (item.getBid() != null) {
                bid = item.getBid();
            } else {
                bid = 0;
            }
            if (item.getId() != null) {
                id = item.getId();
            } else {
                id = 0;
            }
            if (item.getVaccId() != null) {
                vaccId = item.getVaccId();
            } else {
                vaccId = 0;
            }
            if (item.getStatus() != null) {
                status = item.getStatus();
            } else {
                status = CommonUI$VaccineStatus.VACCINE_STATE_UNCOMPLETEED;
            }
            if (item.getVaccDate() != null) {
                // A missing date keeps the previous value.
                vaccDate = item.getVaccDate();
            }

            // Only name and desc are refreshed from the JSON, and are overwritten even when empty;
            // other details are kept.
            if (!TextUtils.isEmpty(item.getVaccInfo())) {
                Gson gson = GsonUtil.createGson();
                VaccineInfo info = gson.fromJson(item.getVaccInfo(),
                        VaccineInfo.class);
                if (info != null) {
                    name = info.getName();
                    desc = info.getDesc();
                }
            }
        }
    }
}
