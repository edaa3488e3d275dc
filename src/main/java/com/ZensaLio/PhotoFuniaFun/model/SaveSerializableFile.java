/*
 * Keeps the app's catalog of photo layouts and sticker categories as one serialized LayoutDefMain
 * in a private file, reached through a single lazily created shared instance. getFrameList is the
 * hub: it reads the file and either builds the catalog from setupFrameList or merges the stored
 * copy into a fresh one with updateFrame. It then writes the result back before returning it. The
 * add methods load through getFrameList, insert one item at the front and save again, while the
 * get...Category methods merge a caller's list into the loaded catalog in memory only. The
 * remaining methods filter layouts by frame count or shape, check whether an id is present and
 * resolve font paths.
 */
package com.ZensaLio.PhotoFuniaFun.model;

import android.content.Context;

import com.ZensaLio.PhotoFuniaFun.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SaveSerializableFile {
    /**
     * Every read and write of the catalog uses this one name, so renaming it makes existing
     * installs start over from the built-in catalog.
     */
    private final String FILE_NAME="FramesList";
    /**
     * Shared so every caller uses the same fonts cache and the same monitor that saveFrameList and
     * getFrameList synchronize on.
     */
    private static SaveSerializableFile saveSerializableFile;
    public static int maxSelectionPhotos=4;
    /**
     * Null until the first getFonts call fills it; after that the same list object is returned
     * each time, so a change one caller makes is seen by later callers.
     */
    private ArrayList<String> fonts;

    /**
     * Private so instances come only from getInstance.
     */
    private SaveSerializableFile(){}
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SaveSerializableFile getInstance(){
        if(saveSerializableFile==null){
            saveSerializableFile=new SaveSerializableFile();
        }
        return saveSerializableFile;
    }
    private LayoutDefMain setupFrameList(Context context){
        // Only the first name is used; an empty array would make categories[0] below throw.
        String []categories=context.getResources().getStringArray(R.array.categories);
        ArrayList<LayoutDefinitionCategory> layoutDefinitionCategories=new ArrayList<>();

        ArrayList<LayoutDefinition> layoutDefinitions1=new ArrayList<>();
        ArrayList<Frame> frame1_1=new ArrayList<>();
        frame1_1.add(new Frame(22,50,553,456,false,null));
        layoutDefinitions1.add(new LayoutDefinition(1,frame1_1,null,"drawable://2131230848","drawable://2131230941",600,600, 1));

        ArrayList<Frame> frame1_2=new ArrayList<>();
        ArrayList<TextStyle>textStyles1_2=new ArrayList<>();
        frame1_2.add(new Frame(129,234,171,294,false,null));
        layoutDefinitions1.add(new LayoutDefinition(2,frame1_2,textStyles1_2,"drawable://2131230859","drawable://2131230952",600,600, 1));


        ArrayList<Frame> frame1_3=new ArrayList<>();
        frame1_3.add(new Frame(37,63,485,336,false,null));
        layoutDefinitions1.add(new LayoutDefinition(3,frame1_3,null,"drawable://2131230861","drawable://2131230954",600,600, 1));

        ArrayList<Frame> frame1_4=new ArrayList<>();
        ArrayList<TextStyle>textStyles1_4=new ArrayList<>();
        frame1_4.add(new Frame(152,243,344,196,false,null));
        layoutDefinitions1.add(new LayoutDefinition(4,frame1_4,textStyles1_4,"drawable://2131230862","drawable://2131230955",600,600, 1));

        ArrayList<Frame> frame1_5=new ArrayList<>();
        ArrayList<TextStyle>textStyles2_1=new ArrayList<>();
        frame1_5.add(new Frame(40,127,481,336,false,null));
        layoutDefinitions1.add(new LayoutDefinition(5,frame1_5,textStyles2_1,"drawable://2131230863","drawable://2131230956",600,600, 1));

        ArrayList<Frame> frame1_6=new ArrayList<>();
        ArrayList<TextStyle>textStyles2_2=new ArrayList<>();
        frame1_6.add(new Frame(235,217,216,282,false,null));
        layoutDefinitions1.add(new LayoutDefinition(6,frame1_6,textStyles2_2,"drawable://2131230864","drawable://2131230957",600,600, 1));

        ArrayList<Frame> frame1_7=new ArrayList<>();
        ArrayList<TextStyle>textStyles2_3=new ArrayList<>();
        frame1_7.add(new Frame(75,78,508,261,false,null));
        layoutDefinitions1.add(new LayoutDefinition(40,frame1_7,textStyles2_3,"drawable://2131230865","drawable://2131230958",600,600, 1));

        ArrayList<Frame> frame1_8=new ArrayList<>();
        ArrayList<TextStyle>textStyles2_4=new ArrayList<>();
        frame1_8.add(new Frame(8,102,592,373,false,null));
        layoutDefinitions1.add(new LayoutDefinition(41,frame1_8,textStyles2_4,"drawable://2131230866","drawable://2131230959",600,600, 1));

        ArrayList<Frame> frame1_9=new ArrayList<>();
        ArrayList<TextStyle>textStyles3_1=new ArrayList<>();
        frame1_9.add(new Frame(97,114,297,430,false,null));
        layoutDefinitions1.add(new LayoutDefinition(63,frame1_9,textStyles3_1,"drawable://2131230867","drawable://2131230960",600,600, 1));

        ArrayList<Frame> frame1_10=new ArrayList<>();
        ArrayList<TextStyle>textStyles3_2=new ArrayList<>();
        frame1_10.add(new Frame(96,48,272,343,false,null));
        layoutDefinitions1.add(new LayoutDefinition(64,frame1_10,textStyles3_2,"drawable://2131230849","drawable://2131230942",600,600, 1));

        ArrayList<Frame> frame1_11=new ArrayList<>();
        ArrayList<TextStyle>textStyles3_3=new ArrayList<>();
        frame1_11.add(new Frame(35,135,422,334,false,null));
        layoutDefinitions1.add(new LayoutDefinition(65,frame1_11,textStyles3_3,"drawable://2131230850","drawable://2131230943",600,600, 1));

        ArrayList<Frame> frame1_12=new ArrayList<>();
        ArrayList<TextStyle>textStyles3_4=new ArrayList<>();
        frame1_12.add(new Frame(44,71,462,269,false,null));
        layoutDefinitions1.add(new LayoutDefinition(66,frame1_12,textStyles3_4,"drawable://2131230851","drawable://2131230944",600,600, 1));

        ArrayList<Frame> frame1_13=new ArrayList<>();
        ArrayList<TextStyle>textStyles3_5=new ArrayList<>();
        frame1_13.add(new Frame(40,162,499,297,false,null));
        layoutDefinitions1.add(new LayoutDefinition(67,frame1_13,textStyles3_5,"drawable://2131230852","drawable://2131230945",600,600, 1));

        ArrayList<Frame> frame1_14=new ArrayList<>();
        ArrayList<TextStyle> textStyles3_6=new ArrayList<>();
        frame1_14.add(new Frame(191,38,336,518,false,null));
        layoutDefinitions1.add(new LayoutDefinition(68,frame1_14,textStyles3_6,"drawable://2131230853","drawable://2131230946",600,600, 1));

        ArrayList<Frame> frame1_15=new ArrayList<>();
        ArrayList<TextStyle>textStyles3_7=new ArrayList<>();
        frame1_15.add(new Frame(99,70,344,497,false,null));
        layoutDefinitions1.add(new LayoutDefinition(69,frame1_15,textStyles3_7,"drawable://2131230854","drawable://2131230947",600,600, 1));

        ArrayList<Frame> frame1_16=new ArrayList<>();
        ArrayList<TextStyle>textStyles3_8=new ArrayList<>();
        frame1_16.add(new Frame(70,36,333,404,false,null));
        layoutDefinitions1.add(new LayoutDefinition(70,frame1_16,textStyles3_8,"drawable://2131230855","drawable://2131230948",600,600, 1));

        ArrayList<Frame> frame1_17=new ArrayList<>();
        ArrayList<TextStyle>textStyles3_9=new ArrayList<>();
        frame1_17.add(new Frame(0,80,600,520,false,null));
        layoutDefinitions1.add(new LayoutDefinition(71,frame1_17,textStyles3_9,"drawable://2131230856","drawable://2131230949",600,600, 1));

        ArrayList<Frame> frame1_18=new ArrayList<>();
        ArrayList<TextStyle>textStyles4_1=new ArrayList<>();
        frame1_18.add(new Frame(99,124,246,350,false,null));
        layoutDefinitions1.add(new LayoutDefinition(72,frame1_18,textStyles4_1,"drawable://2131230857","drawable://2131230950",600,600, 1));

        ArrayList<Frame> frame1_19=new ArrayList<>();
        ArrayList<TextStyle>textStyles4_2=new ArrayList<>();
        frame1_19.add(new Frame(310,153,208,297,false,null));
        layoutDefinitions1.add(new LayoutDefinition(73,frame1_19,textStyles4_2,"drawable://2131230858","drawable://2131230951",600,600, 1));

        ArrayList<Frame> frame1_20=new ArrayList<>();
        ArrayList<TextStyle>textStyles4_3=new ArrayList<>();
        frame1_20.add(new Frame(129,112,352,471,false,null));
        layoutDefinitions1.add(new LayoutDefinition(74,frame1_20,textStyles4_3,"drawable://2131230860","drawable://2131230953",600,600, 1));


        // This is the only layout category built in; other category names appear only when
        // getLayoutDefinitionsCategory creates them in memory.
        layoutDefinitionCategories.add(new LayoutDefinitionCategory(categories[0],layoutDefinitions1));
        ArrayList<StickerCategory> stickerCategory=new ArrayList<>();
        ArrayList<Sticker>stickers=new ArrayList<>();
        stickers.add(new Sticker(487, 10,"Alphabet","drawable://2131230810"));
        stickers.add(new Sticker(488, 10,"Alphabet","drawable://2131230821"));
        stickers.add(new Sticker(489, 10,"Alphabet","drawable://2131230832"));
        stickers.add(new Sticker(490, 10,"Alphabet","drawable://2131230840"));
        stickers.add(new Sticker(491, 10,"Alphabet","drawable://2131230841"));
        stickers.add(new Sticker(492, 10,"Alphabet","drawable://2131230842"));
        stickers.add(new Sticker(493, 10,"Alphabet","drawable://2131230843"));
        stickers.add(new Sticker(494, 10,"Alphabet","drawable://2131230844"));
        stickers.add(new Sticker(495, 10,"Alphabet","drawable://2131230845"));
        stickers.add(new Sticker(496, 10,"Alphabet","drawable://2131230811"));
        stickers.add(new Sticker(487, 10,"Alphabet","drawable://2131230812"));
        stickers.add(new Sticker(488, 10,"Alphabet","drawable://2131230813"));
        stickers.add(new Sticker(489, 10,"Alphabet","drawable://2131230814"));
        stickers.add(new Sticker(490, 10,"Alphabet","drawable://2131230815"));
        stickers.add(new Sticker(491, 10,"Alphabet","drawable://2131230816"));
        stickers.add(new Sticker(492, 10,"Alphabet","drawable://2131230817"));
        stickers.add(new Sticker(493, 10,"Alphabet","drawable://2131230818"));
        stickers.add(new Sticker(494, 10,"Alphabet","drawable://2131230819"));
        stickers.add(new Sticker(495, 10,"Alphabet","drawable://2131230820"));
        stickers.add(new Sticker(496, 10,"Alphabet","drawable://2131230822"));
        stickers.add(new Sticker(487, 10,"Alphabet","drawable://2131230823"));
        stickers.add(new Sticker(488, 10,"Alphabet","drawable://2131230824"));
        stickers.add(new Sticker(489, 10,"Alphabet","drawable://2131230825"));
        stickers.add(new Sticker(490, 10,"Alphabet","drawable://2131230826"));
        stickers.add(new Sticker(491, 10,"Alphabet","drawable://2131230827"));
        stickers.add(new Sticker(492, 10,"Alphabet","drawable://2131230828"));
        stickers.add(new Sticker(493, 10,"Alphabet","drawable://2131230829"));
        stickers.add(new Sticker(494, 10,"Alphabet","drawable://2131230830"));
        stickers.add(new Sticker(495, 10,"Alphabet","drawable://2131230831"));
        stickers.add(new Sticker(496, 10,"Alphabet","drawable://2131230833"));
        stickers.add(new Sticker(490, 10,"Alphabet","drawable://2131230834"));
        stickers.add(new Sticker(491, 10,"Alphabet","drawable://2131230835"));
        stickers.add(new Sticker(492, 10,"Alphabet","drawable://2131230836"));
        stickers.add(new Sticker(493, 10,"Alphabet","drawable://2131230837"));
        stickers.add(new Sticker(494, 10,"Alphabet","drawable://2131230838"));
        stickers.add(new Sticker(495, 10,"Alphabet","drawable://2131230839"));
        // Category ids here run 1 to 5 while the second Sticker argument runs 10 to 14; the code
        // in this class matches sticker categories by catName, never by either number.
        stickerCategory.add(new StickerCategory(1,"Alphabet",stickers));
        // A fresh list is needed because the Alphabet category keeps a reference to the previous
        // one; adding to it would mix two categories.
        stickers=new ArrayList<>();
        stickers.add(new Sticker(487, 11,"Cool","drawable://2131230870"));
        stickers.add(new Sticker(488, 11,"Cool","drawable://2131230881"));
        stickers.add(new Sticker(489, 11,"Cool","drawable://2131230892"));
        stickers.add(new Sticker(490, 11,"Cool","drawable://2131230894"));
        stickers.add(new Sticker(491, 11,"Cool","drawable://2131230895"));
        stickers.add(new Sticker(492, 11,"Cool","drawable://2131230896"));
        stickers.add(new Sticker(493, 11,"Cool","drawable://2131230897"));
        stickers.add(new Sticker(494, 11,"Cool","drawable://2131230898"));
        stickers.add(new Sticker(495, 11,"Cool","drawable://2131230899"));
        stickers.add(new Sticker(496, 11,"Cool","drawable://2131230871"));
        stickers.add(new Sticker(487, 11,"Cool","drawable://2131230872"));
        stickers.add(new Sticker(488, 11,"Cool","drawable://2131230873"));
        stickers.add(new Sticker(489, 11,"Cool","drawable://2131230874"));
        stickers.add(new Sticker(490, 11,"Cool","drawable://2131230875"));
        stickers.add(new Sticker(491, 11,"Cool","drawable://2131230876"));
        stickers.add(new Sticker(492, 11,"Cool","drawable://2131230877"));
        stickers.add(new Sticker(493, 11,"Cool","drawable://2131230878"));
        stickers.add(new Sticker(494, 11,"Cool","drawable://2131230879"));
        stickers.add(new Sticker(495, 11,"Cool","drawable://2131230880"));
        stickers.add(new Sticker(496, 11,"Cool","drawable://2131230882"));
        stickers.add(new Sticker(487, 11,"Cool","drawable://2131230883"));
        stickers.add(new Sticker(488, 11,"Cool","drawable://2131230884"));
        stickers.add(new Sticker(489, 11,"Cool","drawable://2131230885"));
        stickers.add(new Sticker(490, 11,"Cool","drawable://2131230886"));
        stickers.add(new Sticker(491, 11,"Cool","drawable://2131230887"));
        stickers.add(new Sticker(492, 11,"Cool","drawable://2131230888"));
        stickers.add(new Sticker(493, 11,"Cool","drawable://2131230889"));
        stickers.add(new Sticker(494, 11,"Cool","drawable://2131230890"));
        stickers.add(new Sticker(495, 11,"Cool","drawable://2131230891"));
        stickers.add(new Sticker(496, 11,"Cool","drawable://2131230893"));
        stickerCategory.add(new StickerCategory(2,"Cool",stickers));

        stickers=new ArrayList<>();
        stickers.add(new Sticker(487, 12,"Funny","drawable://2131230909"));
        stickers.add(new Sticker(488, 12,"Funny","drawable://2131230920"));
        stickers.add(new Sticker(489, 12,"Funny","drawable://2131230931"));
        stickers.add(new Sticker(490, 12,"Funny","drawable://2131230933"));
        stickers.add(new Sticker(491, 12,"Funny","drawable://2131230934"));
        stickers.add(new Sticker(492, 12,"Funny","drawable://2131230935"));
        stickers.add(new Sticker(493, 12,"Funny","drawable://2131230936"));
        stickers.add(new Sticker(494, 12,"Funny","drawable://2131230937"));
        stickers.add(new Sticker(495, 12,"Funny","drawable://2131230938"));
        stickers.add(new Sticker(496, 12,"Funny","drawable://2131230910"));
        stickers.add(new Sticker(487, 12,"Funny","drawable://2131230911"));
        stickers.add(new Sticker(488, 12,"Funny","drawable://2131230912"));
        stickers.add(new Sticker(489, 12,"Funny","drawable://2131230913"));
        stickers.add(new Sticker(490, 12,"Funny","drawable://2131230914"));
        stickers.add(new Sticker(491, 12,"Funny","drawable://2131230915"));
        stickers.add(new Sticker(492, 12,"Funny","drawable://2131230916"));
        stickers.add(new Sticker(493, 12,"Funny","drawable://2131230917"));
        stickers.add(new Sticker(494, 12,"Funny","drawable://2131230918"));
        stickers.add(new Sticker(495, 12,"Funny","drawable://2131230919"));
        stickers.add(new Sticker(496, 12,"Funny","drawable://2131230921"));
        stickers.add(new Sticker(487, 12,"Funny","drawable://2131230922"));
        stickers.add(new Sticker(488, 12,"Funny","drawable://2131230923"));
        stickers.add(new Sticker(489, 12,"Funny","drawable://2131230924"));
        stickers.add(new Sticker(490, 12,"Funny","drawable://2131230925"));
        stickers.add(new Sticker(491, 12,"Funny","drawable://2131230926"));
        stickers.add(new Sticker(492, 12,"Funny","drawable://2131230927"));
        stickers.add(new Sticker(493, 12,"Funny","drawable://2131230928"));
        stickers.add(new Sticker(494, 12,"Funny","drawable://2131230929"));
        stickers.add(new Sticker(495, 12,"Funny","drawable://2131230930"));
        stickers.add(new Sticker(496, 12,"Funny","drawable://2131230932"));
        stickerCategory.add(new StickerCategory(3,"Funny",stickers));

        stickers=new ArrayList<>();
        stickers.add(new Sticker(487, 13,"Stamp","drawable://2131230982"));
        stickers.add(new Sticker(488, 13,"Stamp","drawable://2131230993"));
        stickers.add(new Sticker(489, 13,"Stamp","drawable://2131231003"));
        stickers.add(new Sticker(490, 13,"Stamp","drawable://2131231004"));
        stickers.add(new Sticker(491, 13,"Stamp","drawable://2131231005"));
        stickers.add(new Sticker(492, 13,"Stamp","drawable://2131231006"));
        stickers.add(new Sticker(493, 13,"Stamp","drawable://2131231007"));
        stickers.add(new Sticker(494, 13,"Stamp","drawable://2131231008"));
        stickers.add(new Sticker(495, 13,"Stamp","drawable://2131231009"));
        stickers.add(new Sticker(496, 13,"Stamp","drawable://2131230983"));
        stickers.add(new Sticker(487, 13,"Stamp","drawable://2131230984"));
        stickers.add(new Sticker(488, 13,"Stamp","drawable://2131230985"));
        stickers.add(new Sticker(489, 13,"Stamp","drawable://2131230986"));
        stickers.add(new Sticker(490, 13,"Stamp","drawable://2131230987"));
        stickers.add(new Sticker(491, 13,"Stamp","drawable://2131230988"));
        stickers.add(new Sticker(492, 13,"Stamp","drawable://2131230989"));
        stickers.add(new Sticker(493, 13,"Stamp","drawable://2131230990"));
        stickers.add(new Sticker(494, 13,"Stamp","drawable://2131230991"));
        stickers.add(new Sticker(495, 13,"Stamp","drawable://2131230992"));
        stickers.add(new Sticker(496, 13,"Stamp","drawable://2131230994"));
        stickers.add(new Sticker(487, 13,"Stamp","drawable://2131230995"));
        stickers.add(new Sticker(488, 13,"Stamp","drawable://2131230996"));
        stickers.add(new Sticker(489, 13,"Stamp","drawable://2131230997"));
        stickers.add(new Sticker(490, 13,"Stamp","drawable://2131230998"));
        stickers.add(new Sticker(491, 13,"Stamp","drawable://2131230999"));
        stickers.add(new Sticker(492, 13,"Stamp","drawable://2131231000"));
        stickers.add(new Sticker(493, 13,"Stamp","drawable://2131231001"));
        stickers.add(new Sticker(494, 13,"Stamp","drawable://2131231002"));

        stickerCategory.add(new StickerCategory(4,"Stamp",stickers));

        stickers=new ArrayList<>();
        stickers.add(new Sticker(487, 14,"Text","drawable://2131231012"));
        stickers.add(new Sticker(488, 14,"Text","drawable://2131231023"));
        stickers.add(new Sticker(489, 14,"Text","drawable://2131231031"));
        stickers.add(new Sticker(490, 14,"Text","drawable://2131231032"));
        stickers.add(new Sticker(491, 14,"Text","drawable://2131231033"));
        stickers.add(new Sticker(492, 14,"Text","drawable://2131231034"));
        stickers.add(new Sticker(493, 14,"Text","drawable://2131231035"));
        stickers.add(new Sticker(494, 14,"Text","drawable://2131231036"));
        stickers.add(new Sticker(495, 14,"Text","drawable://2131231037"));
        stickers.add(new Sticker(496, 14,"Text","drawable://2131231013"));
        stickers.add(new Sticker(487, 14,"Text","drawable://2131231014"));
        stickers.add(new Sticker(488, 14,"Text","drawable://2131231015"));
        stickers.add(new Sticker(489, 14,"Text","drawable://2131231016"));
        stickers.add(new Sticker(490, 14,"Text","drawable://2131231017"));
        stickers.add(new Sticker(491, 14,"Text","drawable://2131231018"));
        stickers.add(new Sticker(492, 14,"Text","drawable://2131231019"));
        stickers.add(new Sticker(493, 14,"Text","drawable://2131231020"));
        stickers.add(new Sticker(494, 14,"Text","drawable://2131231021"));
        stickers.add(new Sticker(495, 14,"Text","drawable://2131231022"));
        stickers.add(new Sticker(496, 14,"Text","drawable://2131231024"));
        stickers.add(new Sticker(487, 14,"Text","drawable://2131231025"));
        stickers.add(new Sticker(488, 14,"Text","drawable://2131231026"));
        stickers.add(new Sticker(489, 14,"Text","drawable://2131231027"));
        stickers.add(new Sticker(490, 14,"Text","drawable://2131231028"));
        stickers.add(new Sticker(491, 14,"Text","drawable://2131231029"));
        stickers.add(new Sticker(492, 14,"Text","drawable://2131231030"));

        stickerCategory.add(new StickerCategory(5,"Text",stickers));

       return new LayoutDefMain(layoutDefinitionCategories,stickerCategory);
    }
    /**
     * MODE_PRIVATE replaces any existing file, so this stores dft as the whole catalog, and dft
     * with everything it references must be Serializable. An IOException is printed and not passed
     * on, so the caller cannot tell whether the write happened. The method synchronizes on the
     * shared instance, so it does not run at the same time as getFrameList on that object.
     */
    public synchronized void saveFrameList(Context context, LayoutDefMain dft){
        // Both streams close when the write fails too.
        try (FileOutputStream fos =context.openFileOutput(FILE_NAME,Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(dft);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Each call reads the file, rebuilds the catalog and writes it back, so isDownloaded and the
     * add methods each cost a full read and write. The result is never null, because a failed read
     * falls back to the built-in catalog.
     */
    public synchronized LayoutDefMain getFrameList(Context context){

        LayoutDefMain dft=null;
        // A missing file on first run, an incompatible serialized class (InvalidClassException
        // is an IOException) or a ClassNotFoundException all leave dft null; the streams close
        // either way.
        try (FileInputStream fis = context.openFileInput(FILE_NAME);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            dft = (LayoutDefMain) is.readObject();
        } catch (IOException ie){
            ie.printStackTrace();
        } catch (ClassNotFoundException cl) {
            cl.printStackTrace();
        }
        // Both branches return a catalog built by setupFrameList, so bundled layouts and stickers
        // come from the running code rather than from the stored copy.
        if(dft==null) {
            dft = setupFrameList(context);
        }else {
            //UPDATE FRAMES
            dft=updateFrame(context,dft);
        }

        //WRITE
        saveFrameList(context,dft);
        return dft;
    }

    private LayoutDefMain updateFrame(Context context, LayoutDefMain dft) {
        LayoutDefMain defMain=setupFrameList(context);
        ArrayList<LayoutDefinitionCategory> categories=dft.categories;
        for(int i=0;i<categories.size();i++){
           ArrayList<LayoutDefinition> layoutDefinitions= categories.get(i).layoutDefinitions;
            // A copy is filtered so that removing from it does not shift the indexes of the loop
            // over the stored list.
            ArrayList<LayoutDefinition> newDefinitions=new ArrayList<>();
            newDefinitions.addAll(layoutDefinitions);
            for(int j=0;j<layoutDefinitions.size();j++){
                LayoutDefinition definition=layoutDefinitions.get(j);
                if(definition.previewPath.startsWith("drawable://"))
                    newDefinitions.remove(definition);
            }
            // Matching is by catName; added layouts in a stored category with no same-named
            // built-in category are not carried over, unlike stickers below.
            for(int k=0;k<defMain.categories.size();k++){

                if(defMain.categories.get(k).catName.equals(categories.get(i).catName)){
                    // Index 0 puts added layouts before the bundled ones, the same order
                    // addLayoutDefinition produces.
                    defMain.categories.get(k).layoutDefinitions.addAll(0,newDefinitions);
                    break;
                }
            }
        }
        //ADDING STICKERS
        ArrayList<StickerCategory>  stickerCategories=dft.stickerCategory;
        for(int i=0;i<stickerCategories.size();i++){
            ArrayList<Sticker> stickers= stickerCategories.get(i).stickers;
            ArrayList<Sticker> newSticker=new ArrayList<>();
            // Same copy-then-remove filtering as for layouts, applied to sticker paths.
            newSticker.addAll(stickers);
            for(int j=0;j<stickers.size();j++){
                Sticker sticker=stickers.get(j);
                if(sticker.path.startsWith("drawable://"))
                    newSticker.remove(sticker);
            }
            boolean catExist=false;
            for(int k=0;k<defMain.stickerCategory.size();k++){

                if(defMain.stickerCategory.get(k).catName.equals(stickerCategories.get(i).catName)){
                    catExist=true;
                    defMain.stickerCategory.get(k).stickers.addAll(0,newSticker);

                    break;
                }
            }
            if(!catExist){
                defMain.stickerCategory.add(stickerCategories.get(i));
            }

        }

        return defMain;
    }

    /**
     * Filters only for counts 1 through 9, so zero, negative or larger values return the full
     * catalog. The filter runs on the object getFrameList has already saved, so the file keeps the
     * unfiltered catalog.
     */
    public LayoutDefMain getFrameList(Context context,int imageCount){
        LayoutDefMain dft=getFrameList(context);
        if(imageCount>0&&imageCount<10) {
            filterWithImageCount(dft,imageCount);
        }
        return dft;
    }
    /**
     * Changes layoutDefMain in place and leaves sticker categories alone. Each category's list is
     * replaced by the definitions whose framesCount equals imageCount, and categories left empty
     * are dropped. For imageCount 2, a category with counts 1, 2, 2 keeps its two 2s, and a
     * category holding only 1s is removed.
     */
    private void filterWithImageCount(LayoutDefMain layoutDefMain,int imageCount){
        ArrayList<LayoutDefinitionCategory> categories=new ArrayList<>();
        for(int i=0;i<layoutDefMain.categories.size();i++){
            LayoutDefinitionCategory category=layoutDefMain.categories.get(i);
            ArrayList<LayoutDefinition> definitions=category.layoutDefinitions;
            ArrayList<LayoutDefinition> definitionsNew=new ArrayList<>();
            for(int j=0;j<definitions.size();j++){
                LayoutDefinition def=definitions.get(j);
                if(def.framesCount==imageCount){
                    definitionsNew.add(def);
                }
            }
            // The category object itself is updated, so any other holder of this category sees the
            // filtered list too.
            category.layoutDefinitions=definitionsNew;
            if(definitionsNew.size()>0)categories.add(category);
        }
        layoutDefMain.categories=categories;
    }

    /**
     * Returns a new list of the PORTRAIT definitions in input order. shape is set by setshape,
     * which addLayoutDefinition and getLayoutDefinitionsCategory call on each definition they add.
     */
    public ArrayList<LayoutDefinition> getPortraitList(ArrayList<LayoutDefinition> definitions){
        ArrayList<LayoutDefinition> portrait=new ArrayList<>();
        for(int j=0;j<definitions.size();j++){
            LayoutDefinition def=definitions.get(j);
            if(def.shape== LayoutDefinition.LayoutShape.PORTRAIT){
                portrait.add(def);
            }
        }
        return portrait;
    }

    /**
     * Same filter as getPortraitList, for SQUARE.
     */
    public ArrayList<LayoutDefinition> getSquareList(ArrayList<LayoutDefinition> definitions){
        ArrayList<LayoutDefinition> square=new ArrayList<>();
        for(int j=0;j<definitions.size();j++){
            LayoutDefinition def=definitions.get(j);
            if(def.shape== LayoutDefinition.LayoutShape.SQUARE){
                square.add(def);
            }
        }
        return square;
    }

    /**
     * Same filter as getPortraitList, for LANDSCAPE.
     */
    public ArrayList<LayoutDefinition> getLandscapeList(ArrayList<LayoutDefinition> definitions){
        ArrayList<LayoutDefinition> landscape=new ArrayList<>();
        for(int j=0;j<definitions.size();j++){
            LayoutDefinition def=definitions.get(j);
            if(def.shape== LayoutDefinition.LayoutShape.LANDSCAPE){
                landscape.add(def);
            }
        }
        return landscape;
    }

    /**
     * Lazily fills the cache with twelve bundled asset paths, each starting with fonts/;
     * downloadedFontPath relies on that prefix to tell bundled fonts from others.
     */
    public ArrayList<String> getFonts(){
        if(fonts==null){
            fonts=new ArrayList<>();
            fonts.add("fonts/Abel-Regular.ttf");
            fonts.add("fonts/ComicSansMS3.ttf");
            fonts.add("fonts/Constantia Bold Italic.ttf");
            fonts.add("fonts/CooperHewitt-Book.otf");
            fonts.add("fonts/DancingScript-Regular.ttf");
            fonts.add("fonts/Monotype Corsiva.ttf");
            fonts.add("fonts/GreatVibes-Regular.ttf");
            fonts.add("fonts/BebasNeue Regular.otf");
            fonts.add("fonts/Lobster_1.3.otf");
            fonts.add("fonts/Lucian Schoenschrift CAT.ttf");
            fonts.add("fonts/PoetsenOne-Regular.otf");
            fonts.add("fonts/Courgette-Regular.ttf");
        }
        return fonts;
    }

    /**
     * Resolves a bare file name to a path, or returns null when nothing matches. It first checks
     * the bundled list with fonts/ stripped, so "Abel-Regular.ttf" gives "fonts/Abel-Regular.ttf".
     * It then checks the text styles of the given layouts, skipping fonts/ paths and comparing the
     * part after the last slash, so a fontname "a/b/Foo.ttf" matches "Foo.ttf" and is returned
     * whole.
     */
    public String downloadedFontPath(String fontName,ArrayList<LayoutDefinitionCategory> categories){
        String fontpath=null;
        ArrayList<String> fonts=getFonts();
        for(int j=0;j<fonts.size();j++){
            String fnt=fonts.get(j).replace("fonts/","");
            if(fnt.equals(fontName)){
                fontpath=fonts.get(j);
                return fontpath;
            }
        }
        for(int i=0;i<categories.size();i++){
            LayoutDefinitionCategory category=categories.get(i);
            ArrayList<LayoutDefinition> definitions=category.layoutDefinitions;
            for(int j=0;j<definitions.size();j++){
                LayoutDefinition def=definitions.get(j);
                if(def.texts!=null) {
                    for (int k = 0; k < def.texts.size(); k++) {
                        String path=def.texts.get(k).fontname;
                        if(!path.startsWith("fonts/")){
                            // lastIndexOf gives -1 when there is no slash, so the +1 makes
                            // substring take the whole name.
                            String fnt=path.substring(path.lastIndexOf("/")+1);
                            if (fnt.equals(fontName)){
                                return path;
                            }
                        }
                    }
                }
            }
        }

        return fontpath;
    }

    /**
     * Goes through getFrameList, so this loads, merges and re-saves the catalog before searching
     * it for the layoutID.
     */
    public boolean isDownloaded(Context context, int id){
        LayoutDefMain layoutDefMain=getFrameList(context);
        for(int i=0;i<layoutDefMain.categories.size();i++){
            LayoutDefinitionCategory category=layoutDefMain.categories.get(i);
            ArrayList<LayoutDefinition> definitions=category.layoutDefinitions;
            for(int j=0;j<definitions.size();j++){
                LayoutDefinition def=definitions.get(j);
                // layoutID is null-checked first because comparing it with the int unboxes it,
                // which would throw on null.
                if(def.layoutID!=null&&def.layoutID==id)
                    return true;
            }
        }
        return false;
    }

    /**
     * Same search over categories the caller already holds, without touching the file;
     * getLayoutDefinitionsCategory uses it to skip layouts already present.
     */
    public boolean isDownloaded(int id, ArrayList<LayoutDefinitionCategory> categories){
        for(int i=0;i<categories.size();i++){
            LayoutDefinitionCategory category=categories.get(i);
            ArrayList<LayoutDefinition> definitions=category.layoutDefinitions;
            for(int j=0;j<definitions.size();j++){
                LayoutDefinition def=definitions.get(j);
                if(def.layoutID!=null&&def.layoutID==id)
                    return true;
            }
        }
        return false;
    }

    /**
     * setshape runs first so the shape filters can place the definition. It is then put at the
     * front of the first category and the catalog is written. That category always exists, because
     * getFrameList builds from setupFrameList. Any categoryName the definition carries is not used
     * here.
     */
    public void addLayoutDefinition(Context context,LayoutDefinition definition){
        definition.setshape();
        LayoutDefMain layoutDefMain=getFrameList(context);
        LayoutDefinitionCategory category=layoutDefMain.categories.get(0);
        category.layoutDefinitions.add(0,definition);
        saveFrameList(context,layoutDefMain);
    }

    /**
     * Merges a caller's layouts into the loaded categories in memory only, so the next
     * getFrameList call returns the file without them. Layouts whose layoutID is already present
     * are skipped, and a null list returns the loaded categories unchanged. A new layout is
     * appended to every category named in its categoryName list, and each listed name with no
     * category gets a new category holding just that layout. For example, names A and B with only
     * A existing add the layout to A and create B.
     */
    public ArrayList<LayoutDefinitionCategory> getLayoutDefinitionsCategory(Context context,
                                                                            ArrayList<LayoutDefinition> layoutDefinitionsAll){
        ArrayList<LayoutDefinitionCategory> categories=getFrameList(context).categories;
        if(layoutDefinitionsAll!=null){
            for(LayoutDefinition definition:layoutDefinitionsAll){
                // categories grows as this loop runs, so a later entry in layoutDefinitionsAll
                // with an id already added is skipped too.
                if(!isDownloaded(definition.layoutID,categories)){
                    definition.setshape();
                    ArrayList<String> cat=new ArrayList<>();
                    // cat starts as every listed name and loses each one that matches, leaving
                    // only the names that need a new category.
                    cat.addAll(definition.categoryName);
                    for(int i=0;i<categories.size();i++){
                        LayoutDefinitionCategory category=categories.get(i);
                        for(int j=0;j<definition.categoryName.size();j++){
                            String catName=definition.categoryName.get(j);
                            if(catName.equals(category.catName)) {
                                cat.remove(catName);
                                category.layoutDefinitions.add(definition);
                            }
                        }
                    }
                    for(int i=0;i<cat.size();i++){
                        ArrayList<LayoutDefinition>defns=new ArrayList<>();
                        defns.add(definition);
                        categories.add(new LayoutDefinitionCategory(cat.get(i),defns));
                    }
                }
            }
        }
        return categories;
    }

    /**
     * The sticker is put first in every sticker category whose catName equals its own. If none
     * matches, a new category is made from its catId and catName. The catalog is then saved. No id
     * check is made, so calling this twice with one sticker stores it twice.
     */
    public void addSticker(Context context,Sticker sticker){
        LayoutDefMain layoutDefMain=getFrameList(context);
        boolean added=false;
        for(int i=0;i<layoutDefMain.stickerCategory.size();i++){

            StickerCategory category=layoutDefMain.stickerCategory.get(i);
            String catName=sticker.catName;
            if(catName.equals(category.catName)) {
                category.stickers.add(0,sticker);
                added=true;
            }

        }
        if(!added){
            ArrayList<Sticker>defns=new ArrayList<>();
            defns.add(sticker);
            layoutDefMain.stickerCategory.add(new StickerCategory(sticker.catId,sticker.catName,defns));
        }
        saveFrameList(context,layoutDefMain);
    }

    /**
     * Same in-memory merge as getLayoutDefinitionsCategory, for stickers. Stickers whose id is
     * already present are skipped; the others are appended to each same-named category, or to a
     * new category built from their catId and catName. Nothing is written to the file, and a null
     * list returns the loaded categories unchanged.
     */
    public ArrayList<StickerCategory> getStickersCategory(Context context,
                                                          ArrayList<Sticker> stickersAll){
        ArrayList<StickerCategory> categories=getFrameList(context).stickerCategory;
        if(stickersAll!=null){
            for(Sticker sticker:stickersAll){
                if(!isDownloadedSticker(sticker.id,categories)){
                    boolean added=false;
                    for(int i=0;i<categories.size();i++){
                        StickerCategory category=categories.get(i);
                        String catName=sticker.catName;
                        if(catName.equals(category.catName)){
                            category.stickers.add(sticker);
                            added=true;
                        }
                    }
                    if(!added) {
                        ArrayList<Sticker> defns = new ArrayList<>();
                        defns.add(sticker);
                        categories.add(new StickerCategory(sticker.catId,sticker.catName, defns));
                    }
                }
            }
        }
        return categories;
    }
    /**
     * Loads and re-saves the catalog through getFrameList, then searches every category; the null
     * check keeps a null Integer id from being unboxed.
     */
    public boolean isDownloadedSticker(Context context, int id){
        LayoutDefMain layoutDefMain=getFrameList(context);
        for(int i=0;i<layoutDefMain.stickerCategory.size();i++){
            StickerCategory category=layoutDefMain.stickerCategory.get(i);
            ArrayList<Sticker> stickers=category.stickers;
            for(int j=0;j<stickers.size();j++){
                Sticker sticker=stickers.get(j);
                if(sticker.id!=null&&sticker.id==id)
                    return true;
            }
        }
        return false;
    }
    /**
     * File-free form used by getStickersCategory; because that loop adds to these same categories,
     * a repeated id later in its input is also skipped.
     */
    public boolean isDownloadedSticker(int id, ArrayList<StickerCategory> categories){
        for(int i=0;i<categories.size();i++){
            StickerCategory category=categories.get(i);
            ArrayList<Sticker> stickers=category.stickers;
            for(int j=0;j<stickers.size();j++){
                Sticker sticker=stickers.get(j);
                if(sticker.id!=null&&sticker.id==id)
                    return true;
            }
        }
        return false;
    }
}
