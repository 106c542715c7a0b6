/*
 * Uses the chapter index reported by the PlayerActivity (1 to 9) to choose both a timing table and
 * an XML timeline resource. createSprite builds a ContentSprite only for type names containing
 * "img_content_back" and returns null otherwise. loadTimeline reads the chapter's XML resource and
 * parses it. It then turns each top-level element into an animation through the inherited
 * createAnimation, adding a loop wherever an element names a label to loop from. Both methods cast
 * the activity to PlayerActivity.
 */
package com.zallebex.ghadir.text.timeline;

import android.app.Activity;

import com.zallebex.framework.animate.surface.AnimatedSurface;
import com.zallebex.framework.animate.surface.PlayTimeListener;
import com.zallebex.framework.animate.surface.shapes.Shape;
import com.zallebex.framework.animate.surface.shapes.data.xml.XmlElement;
import com.zallebex.framework.animate.surface.shapes.data.xml.XmlParser;
import com.zallebex.ghadir.app.PlayerActivity;
import com.zallebex.ghadir.app.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

public final class ContentSurface extends AnimatedSurface {
    public ContentSurface(PlayerActivity activity, int width, int height, PlayTimeListener playTimeListener) {
        super(activity, width, height, playTimeListener);
    }

    @Override
    protected final Shape createSprite(String typeName, Integer width, Integer height, Activity activity) {
        // Stays null for any type name that lacks the content marker.
        Shape sprite = null;

        if (typeName.contains("img_content_back")) {
            int[] timeTable = null;
            // A chapter outside 1 to 9 leaves timeTable null, and it is passed to the sprite as
            // is.
            int contentNumber = ((PlayerActivity) activity).getChapterIndex();
            switch (contentNumber) {
                case 1:
                    timeTable = TimingTable.timings1;
                    break;
                case 2:
                    timeTable = TimingTable.timings2;
                    break;
                case 3:
                    timeTable = TimingTable.timings3;
                    break;
                case 4:
                    timeTable = TimingTable.timings4;
                    break;
                case 5:
                    timeTable = TimingTable.timings5;
                    break;
                case 6:
                    timeTable = TimingTable.timings6;
                    break;
                case 7:
                    timeTable = TimingTable.timings7;
                    break;
                case 8:
                    timeTable = TimingTable.timings8;
                    break;
                case 9:
                    timeTable = TimingTable.timings9;
                    break;
            }
            sprite = new ContentSprite(typeName, width, height, activity, contentNumber, this, timeTable);
        }
        return sprite;
    }

    @Override
    protected final void loadTimeline() {
        // A chapter outside 1 to 9 leaves rawId at 0. openRawResource, which is outside any try
        // here, throws Resources.NotFoundException for an id with no resource.
        int rawId = 0;
        int contentNumber = ((PlayerActivity) activity).getChapterIndex();
        switch (contentNumber) {
            case 1:
                rawId = R.raw.f1;
                break;
            case 2:
                rawId = R.raw.f2;
                break;
            case 3:
                rawId = R.raw.f3;
                break;
            case 4:
                rawId = R.raw.f4;
                break;
            case 5:
                rawId = R.raw.f5;
                break;
            case 6:
                rawId = R.raw.f6;
                break;
            case 7:
                rawId = R.raw.f7;
                break;
            case 8:
                rawId = R.raw.f8;
                break;
            case 9:
                rawId = R.raw.f9;
                break;
        }

        // The whole resource is read character by character into fs before parsing. A read error
        // is printed and whatever was read so far is kept. The stream is closed in the finally
        // block.
        InputStream is = activity.getResources().openRawResource(rawId);
        StringBuffer fs = new StringBuffer();
        try {
            Reader r = new InputStreamReader(is, "UTF-8");
            int ch;
            while ((ch = r.read()) != -1)
                fs.append((char) ch);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                is.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // The text is encoded back to UTF-8 bytes so that XmlParser can be handed a Reader
            // over it.
            byte[] buf = fs.toString().getBytes("UTF-8");
            ByteArrayInputStream bs = new ByteArrayInputStream(buf);
            InputStreamReader reader = new InputStreamReader(bs, "UTF-8");
            XmlElement root = XmlParser.parse(reader);
            // movieNumber never changes, so every object name gets the prefix "1_", e.g. objname
            // "title" becomes "1_title".
            int movieNumber = 1;

            int elementCount = root.children.size();
            Vector anims = new Vector();
            for (int i = 0; i < elementCount; i++) {
                XmlElement element = (XmlElement) root.children.elementAt(i);

                int minute, second, milliseconds;
                // Integer.parseInt throws NumberFormatException on a missing or non-numeric
                // attribute. The outer catch then prints it and the remaining elements are
                // skipped. The XML must spell the attribute "miliseconds".
                minute = Integer.parseInt(element.getAttribute("minute"));
                second = Integer.parseInt(element.getAttribute("second"));
                milliseconds = Integer.parseInt(element.getAttribute("miliseconds"));

                String label = element.getAttribute("label");

                String objName = movieNumber + "_" + element.getAttribute("objname"),
                        text = element.getAttribute("text"),
                        color = element.getAttribute("color"),
                        fontName = element.getAttribute("font"),
                        sLeft = element.getAttribute("left"),
                        sTop = element.getAttribute("top"),
                        sRight = element.getAttribute("right"),
                        sBottom = element.getAttribute("bottom"),
                        sOpacity = element.getAttribute("opacity"),
                        sScale = element.getAttribute("scale"),
                        sFlip = element.getAttribute("flip"),
                        sRotate = element.getAttribute("rotate"),
                        sWidth = element.getAttribute("width"),
                        sHeight = element.getAttribute("height"),

                        loopFromLabel = element.getAttribute("loopfromlabel"),
                        loopCount = element.getAttribute("loopcount"),
                        loopDelay = element.getAttribute("loopdelay");

                // anims holds the animations created so far and is handed to addLoop together with
                // the label to loop from.
                anims.add(this.createAnimation(label, minute, second, milliseconds, objName, text, color, fontName,
                        sLeft, sTop, sRight, sBottom, sOpacity, sScale, sFlip, sRotate, sWidth, sHeight));
                // A loop is added only when loopfromlabel is present, and then loopcount and
                // loopdelay must both parse as integers.
                if (loopFromLabel != null) {
                    this.addLoop(anims, loopFromLabel, Integer.parseInt(loopCount), Integer.parseInt(loopDelay));
                }
            }
            // The reader is closed only when every element has been processed without an
            // exception.
            reader.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
