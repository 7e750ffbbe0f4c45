/*
 * Holds int ids for a frame entry. The constructor sets the thumbnail and frame ids. The effect
 * id, effect thumbnail and two image ids stay 0, the int default, until their setters are called,
 * so 0 means unset.
 */
package editor.space.parallelspace.dualspace.dualapps.model;

public class FrameModel {

    private int thumbId, FrmId,effectId, Img1, Img2, effect_thumb;

    public FrameModel(int thumbId, int FrmId) {
        this.thumbId = thumbId;
        this.FrmId = FrmId;
    }

    public int getEffect_thumb() {
        return effect_thumb;
    }

    public void setEffect_thumb(int effect_thumb) {
        this.effect_thumb = effect_thumb;
    }

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public void setThumbId(int thumbId) {
        this.thumbId = thumbId;
    }

    public int getFrmId() {
        return FrmId;
    }

    public void setFrmId(int frmId) {
        FrmId = frmId;
    }

    public int getImg1() {
        return Img1;
    }

    public void setImg1(int img1) {
        Img1 = img1;
    }

    public int getImg2() {
        return Img2;
    }

    public void setImg2(int img2) {
        Img2 = img2;
    }
}
