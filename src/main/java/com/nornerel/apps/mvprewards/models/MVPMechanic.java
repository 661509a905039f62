/*
 * Record of four strings, set together by the four-argument constructor or left null by the empty
 * one. getImage returns img and getGeneralMechanics returns gen_mech.
 */
package com.nornerel.apps.mvprewards.models;

public class MVPMechanic {
    private String id, img, gen_mech, promo;

    public MVPMechanic() { }

    public MVPMechanic(String id, String img, String gen_mech, String promo) {
        this.id = id;
        this.img = img;
        this.gen_mech = gen_mech;
        this.promo = promo;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return img;
    }

    public String getGeneralMechanics() {
        return gen_mech;
    }

    public String getPromo() {
        return promo;
    }
}
