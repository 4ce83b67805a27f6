/*
 * Holds one scanned document: an int id plus type, scan date, month, year and url, all kept as
 * strings. DBHandler builds these objects in two ways: getAllDocuments uses the empty constructor
 * and then the setters, while getDocumentById uses the full constructor. DBHandler also reads the
 * fields back through the getters when it inserts or updates rows.
 */
package org.velsavel.qrcode.model;

public class DokumenModel {

    private int idResult;
    private String dokumenType;
    private String scanDate;
    private String dokumenMonth;
    private String dokumenYear;
    private String url;

    /**
     * Every field starts empty, and idResult stays 0 until setIdResult is called.
     */
    public DokumenModel() {
    }

    /**
     * Arguments go in the order id, type, scan date, month, year, url. DBHandler.getDocumentById
     * selects its columns in this same order, so reordering either one swaps the values.
     */
    public DokumenModel(int idResult, String dokumenType, String scanDate, String dokumenMonth, String dokumenYear, String url) {
        this.idResult = idResult;
        this.dokumenType = dokumenType;
        this.scanDate = scanDate;
        this.dokumenMonth = dokumenMonth;
        this.dokumenYear = dokumenYear;
        this.url = url;
    }

    public int getIdResult() {
        return idResult;
    }

    public void setIdResult(int idResult) {
        this.idResult = idResult;
    }

    public String getDokumenType() {
        return dokumenType;
    }

    public void setDokumenType(String dokumenType) {
        this.dokumenType = dokumenType;
    }

    public String getScanDate() {
        return scanDate;
    }

    public void setScanDate(String scanDate) {
        this.scanDate = scanDate;
    }

    public String getDokumenMonth() {
        return dokumenMonth;
    }

    public void setDokumenMonth(String dokumenMonth) {
        this.dokumenMonth = dokumenMonth;
    }

    public String getDokumenYear() {
        return dokumenYear;
    }

    public void setDokumenYear(String dokumenYear) {
        this.dokumenYear = dokumenYear;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * String fields are wrapped in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "DokumenModel{" +
                "idResult=" + idResult +
                ", dokumenType='" + dokumenType + '\'' +
                ", scanDate='" + scanDate + '\'' +
                ", dokumenMonth='" + dokumenMonth + '\'' +
                ", dokumenYear='" + dokumenYear + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
