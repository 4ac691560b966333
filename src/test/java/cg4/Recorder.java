/*
 * Wraps another Graphics2D, forwards every drawing, state and transform call to it unchanged, and
 * appends the text passed to the two String overloads of drawString to a caller-supplied list.
 * create() wraps the delegate's own copy in a new Recorder that shares the same list, so text
 * drawn through derived graphics lands in one list in drawing order. Text drawn as an
 * AttributedCharacterIterator or a GlyphVector is painted but not recorded. Only the shown members
 * add to the list, so a test can read it after painting to see which plain strings a component
 * drew.
 */
package cg4;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.List;
import java.util.Map;

/** Paints through to another Graphics2D and keeps every string drawn. */
final class Recorder extends Graphics2D {
    /**
     * Delegate that receives every call; all painting and all returned state come from it, so this
     * class keeps no graphics state of its own.
     */
    final Graphics2D g;
    /**
     * List shared with every Recorder made by create(); strings are appended in call order and
     * duplicates are kept, so drawing the same label twice records it twice.
     */
    final List<String> out;

    Recorder(Graphics2D g, List<String> out) {
        this.g = g;
        this.out = out;
    }

    /**
     * The string is added before the delegate paints it, so it stays recorded even if the
     * delegate's drawString throws.
     */
    public void drawString(String s, int x, int y) { out.add(s); g.drawString(s, x, y); }
    public void drawString(String s, float x, float y) { out.add(s); g.drawString(s, x, y); }
    /**
     * Wrapping the child keeps recording active for code that draws on a copied context, such as a
     * Swing component painting its children; the child writes into this same list.
     */
    public Graphics create() { return new Recorder((Graphics2D) g.create(), out); }
    /**
     * Attributed text is forwarded without being recorded, so strings drawn this way never appear
     * in the list.
     */
    public void drawString(AttributedCharacterIterator i, int x, int y) { g.drawString(i, x, y); }
    public void drawString(AttributedCharacterIterator i, float x, float y) { g.drawString(i, x, y); }
    public void draw(Shape s) { g.draw(s); }
    public void fill(Shape s) { g.fill(s); }
    public boolean drawImage(Image i, AffineTransform t, ImageObserver o) { return g.drawImage(i, t, o); }
    public void drawImage(BufferedImage i, BufferedImageOp op, int x, int y) { g.drawImage(i, op, x, y); }
    public void drawRenderedImage(RenderedImage i, AffineTransform t) { g.drawRenderedImage(i, t); }
    public void drawRenderableImage(RenderableImage i, AffineTransform t) { g.drawRenderableImage(i, t); }
    /**
     * Glyph vectors also bypass the list; only the String overloads record.
     */
    public void drawGlyphVector(GlyphVector v, float x, float y) { g.drawGlyphVector(v, x, y); }
    public boolean hit(Rectangle r, Shape s, boolean onStroke) { return g.hit(r, s, onStroke); }
    public GraphicsConfiguration getDeviceConfiguration() { return g.getDeviceConfiguration(); }
    public void setComposite(Composite c) { g.setComposite(c); }
    public void setPaint(Paint p) { g.setPaint(p); }
    public void setStroke(Stroke s) { g.setStroke(s); }
    public void setRenderingHint(RenderingHints.Key k, Object v) { g.setRenderingHint(k, v); }
    public Object getRenderingHint(RenderingHints.Key k) { return g.getRenderingHint(k); }
    public void setRenderingHints(Map<?, ?> m) { g.setRenderingHints(m); }
    public void addRenderingHints(Map<?, ?> m) { g.addRenderingHints(m); }
    public RenderingHints getRenderingHints() { return g.getRenderingHints(); }
    public void translate(int x, int y) { g.translate(x, y); }
    public void translate(double x, double y) { g.translate(x, y); }
    public void rotate(double a) { g.rotate(a); }
    public void rotate(double a, double x, double y) { g.rotate(a, x, y); }
    public void scale(double x, double y) { g.scale(x, y); }
    public void shear(double x, double y) { g.shear(x, y); }
    public void transform(AffineTransform t) { g.transform(t); }
    public void setTransform(AffineTransform t) { g.setTransform(t); }
    public AffineTransform getTransform() { return g.getTransform(); }
    public Paint getPaint() { return g.getPaint(); }
    public Composite getComposite() { return g.getComposite(); }
    public void setBackground(Color c) { g.setBackground(c); }
    public Color getBackground() { return g.getBackground(); }
    public Stroke getStroke() { return g.getStroke(); }
    public void clip(Shape s) { g.clip(s); }
    public FontRenderContext getFontRenderContext() { return g.getFontRenderContext(); }
    public Color getColor() { return g.getColor(); }
    public void setColor(Color c) { g.setColor(c); }
    public void setPaintMode() { g.setPaintMode(); }
    public void setXORMode(Color c) { g.setXORMode(c); }
    public Font getFont() { return g.getFont(); }
    public void setFont(Font f) { g.setFont(f); }
    public FontMetrics getFontMetrics(Font f) { return g.getFontMetrics(f); }
    public Rectangle getClipBounds() { return g.getClipBounds(); }
    public void clipRect(int x, int y, int w, int h) { g.clipRect(x, y, w, h); }
    public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
    public Shape getClip() { return g.getClip(); }
    public void setClip(Shape s) { g.setClip(s); }
    public void copyArea(int x, int y, int w, int h, int dx, int dy) { g.copyArea(x, y, w, h, dx, dy); }
    public void drawLine(int x1, int y1, int x2, int y2) { g.drawLine(x1, y1, x2, y2); }
    public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
    public void clearRect(int x, int y, int w, int h) { g.clearRect(x, y, w, h); }
    public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) { g.drawRoundRect(x, y, w, h, aw, ah); }
    public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) { g.fillRoundRect(x, y, w, h, aw, ah); }
    public void drawOval(int x, int y, int w, int h) { g.drawOval(x, y, w, h); }
    public void fillOval(int x, int y, int w, int h) { g.fillOval(x, y, w, h); }
    public void drawArc(int x, int y, int w, int h, int s, int a) { g.drawArc(x, y, w, h, s, a); }
    public void fillArc(int x, int y, int w, int h, int s, int a) { g.fillArc(x, y, w, h, s, a); }
    public void drawPolyline(int[] x, int[] y, int n) { g.drawPolyline(x, y, n); }
    public void drawPolygon(int[] x, int[] y, int n) { g.drawPolygon(x, y, n); }
    public void fillPolygon(int[] x, int[] y, int n) { g.fillPolygon(x, y, n); }
    public boolean drawImage(Image i, int x, int y, ImageObserver o) { return g.drawImage(i, x, y, o); }
    public boolean drawImage(Image i, int x, int y, int w, int h, ImageObserver o) { return g.drawImage(i, x, y, w, h, o); }
    public boolean drawImage(Image i, int x, int y, Color c, ImageObserver o) { return g.drawImage(i, x, y, c, o); }
    public boolean drawImage(Image i, int x, int y, int w, int h, Color c, ImageObserver o) { return g.drawImage(i, x, y, w, h, c, o); }
    public boolean drawImage(Image i, int a, int b, int c, int d, int e, int f, int h, int k, ImageObserver o) {
        return g.drawImage(i, a, b, c, d, e, f, h, k, o);
    }
    public boolean drawImage(Image i, int a, int b, int c, int d, int e, int f, int h, int k, Color col, ImageObserver o) {
        return g.drawImage(i, a, b, c, d, e, f, h, k, col, o);
    }
    /**
     * Disposes only the delegate; the shared list is left as it is, so strings recorded through a
     * disposed child stay readable.
     */
    public void dispose() { g.dispose(); }
}
