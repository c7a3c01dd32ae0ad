/*
 * Extends FileData with a table string and converts both ways with plain FileData. Each direction
 * copies the same fifteen fields through getters and setters, orgFid included.
 */
package com.bravero.webser.file.api;

public class FileDisData extends FileData {
    /**
     * Fixed serialization id; changing it breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = 3551713972931464582L;
    private String table;
    public FileDisData() {}
    /**
     * Copies each of the fifteen FileData fields from fi and leaves table null. A null fi throws
     * NullPointerException at the first getter.
     */
    public FileDisData(FileData fi) {
        this.setDuration(fi.getDuration());
        this.setFarm(fi.getFarm());
        this.setFid(fi.getFid());
        this.setFileType(fi.getFileType());
        this.setGpsInfo(fi.getGpsInfo());
        this.setHeight(fi.getHeight());
        this.setName(fi.getName());
        this.setOrigTime(fi.getOrigTime());
        this.setOwner(fi.getOwner());
        this.setSecret(fi.getSecret());
        this.setSize(fi.getSize());
        this.setStatus(fi.getStatus());
        this.setUploadTime(fi.getUploadTime());
        this.setWidth(fi.getWidth());
        this.setOrgFid(fi.getOrgFid());
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    /**
     * Builds a new FileData from the fifteen shared fields, so the table value is dropped. Setting
     * fields on the result does not alter this object.
     */
    public FileData asFileData() {
        FileData result = new FileData();
        result.setDuration(this.getDuration());
        result.setFarm(this.getFarm());
        result.setFid(this.getFid());
        result.setFileType(this.getFileType());
        result.setGpsInfo(this.getGpsInfo());
        result.setHeight(this.getHeight());
        result.setName(this.getName());
        result.setOrigTime(this.getOrigTime());
        result.setOwner(this.getOwner());
        result.setSecret(this.getSecret());
        result.setSize(this.getSize());
        result.setStatus(this.getStatus());
        result.setUploadTime(this.getUploadTime());
        result.setWidth(this.getWidth());
        result.setOrgFid(this.getOrgFid());
        return result;
    }

}
