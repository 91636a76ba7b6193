package ixlavio.lightframe.lightphotoeditor.light.frames.Screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ixlavio.lightframe.lightphotoeditor.light.frames.R;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.ChangeConstants;
import ixlavio.lightframe.lightphotoeditor.light.frames.Utility.Debug;

/**
 * Turns the typed text into a see-through PNG in the cache folder and returns its path as
 * "text_path" with RESULT_OK. Empty text is refused.
 */
public class TextArt extends LocalActivity {
    EditText edt_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_art);
        mcontext = getActivity();
        edt_text = findViewById(R.id.edt_text);
        findViewById(R.id.ll_next).setVisibility(View.GONE);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edt_text.getText().toString();
                if (text.trim().length() == 0) {
                    Toast.makeText(getActivity(), R.string.text_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Intent intent = new Intent();
                    intent.putExtra(ChangeConstants.text_path, saveTextPicture(text));
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (IOException e) {
                    Debug.PrintException(e);
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Each line is drawn in white with a dark shadow on a bitmap just large enough to hold them.
    private String saveTextPicture(String text) throws IOException {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics()));
        float shadow = paint.getTextSize() / 16;
        paint.setShadowLayer(shadow, shadow / 2, shadow / 2, Color.BLACK);
        String[] lines = text.split("\n");
        float width = 0;
        for (String line : lines) width = Math.max(width, paint.measureText(line));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        int pad = (int) Math.ceil(shadow * 2);
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width) + 2 * pad,
                (int) Math.ceil(lineHeight * lines.length) + 2 * pad, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], pad, pad - fm.ascent + i * lineHeight, paint);
        }
        File file = new File(getCacheDir(), "text_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
