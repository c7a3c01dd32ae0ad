package com.bravero.webser.pregnant.opt;

import com.bravero.webser.commons.api.CommonRes;

import java.util.Date;
import java.util.List;

/**
 * 说明:营养知识库建议接口类
 */
public interface PregnantBaseService {

    /**
     * 获取所有营养元素列表
     * @return
     */
    public List<BaseCareIndex> getPrenatalCareIndexs();

    /**
     * 获取所有产检项目列表
     * @return
     */
    public List<BaseCareItemInfo> getPrenatalCareItems();

    /**
     * 添加孕期检查数据
     * @param baseCareDataInfo
     * @return
     */
    public BaseCareDataInfoRes saveOrUpdatePrenatalCareData(BaseCareDataInfo baseCareDataInfo);

    /**
     * 药物过敏的营养/药物料理活动接口方法删除
     * @param id
     * @param extraId
     * @return
     */
    public CommonRes deleteCareData(Long id, Long extraId);

    /**
     * 获取孕期单元排序列表
     * @return
     */
    public List<BasePregnantCellOrder> getBasePregnantCellOrder();
    
    /**
     * 获取某个宝宝的营养/药物料理活动接口
     * @param babyId
     * @param bcTime
     * @return
     */
    public List<BaseCareDataInfo> getBabyPrenatalData(Long babyId, Date bcTime);
    
    
    /**
     * 更新检查时间
     */
    public CommonRes updateExamDate(Long babyId, Date bcTime);
    
    /**
     * 批量获得孕期日程信息
     * @param offset
     * @param limit
     * @return
     */
    public List<PregnantBaseInfo> getPrenatalInfoList(int offset, int limit);
    
    /**
     * 获得孕期信息
     * @param id
     * @return
     */
    public PregnantBaseInfo getPrenatalInfo(Integer id);
    
    /**
     * 获得总数
     * @return
     */
    public int getPrenatalInfoCount();
    
    /**
     * 添加孕期信息
     * @param pregnantBaseInfo
     * @return
     */
    public PregnantBaseInfoRes addPrenatalInfo(PregnantBaseInfo pregnantBaseInfo);
    
    /**
     * 修改孕期信息
     * @param pregnantBaseInfo
     * @return
     */
    public PregnantBaseInfoRes updatePregnantInfo(PregnantBaseInfo pregnantBaseInfo);
    
  //增加新产检数据
    public CommonRes addCareItemLib(BaseCareItemLib baseCareItemLib);
    
  //修改产检数据
    public CommonRes updateCareItemLib(BaseCareItemLib baseCareItemLib);
    
    //增加产检项目
    public CommonRes addCareItem(BaseCareItemInfo baseCareItemInfo);
    
    //修改产检项目
    public CommonRes updateCareItem(BaseCareItemInfo baseCareItemInfo);
    
    //增加营养素
    public CommonRes addCareIndex(BaseCareIndex baseCareIndex);
    
    //修改营养素
    public CommonRes updateCareIndex(BaseCareIndex baseCareIndex);
    
    //查询所有产检数据
    public List<BaseCareItemLib> getCareItemLibList();
    
    //按id查询产检数据
    public BaseCareItemLib getCareItemLibById(Long id);
    
}
