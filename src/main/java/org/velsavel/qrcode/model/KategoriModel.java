package org.velsavel.qrcode.model;

/**
 * One document type row: id and name. toString gives the name, so an ArrayAdapter shows names.
 */
public class KategoriModel {

    private int id;
    private String namaKategori;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNamaKategori() {
        return namaKategori;
    }

    public void setNamaKategori(String namaKategori) {
        this.namaKategori = namaKategori;
    }

    @Override
    public String toString() {
        return namaKategori;
    }
}
