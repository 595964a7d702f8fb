/*
 * Shows device contacts in a searchable list, each row with the contact's name and either their
 * photo or a coloured one-letter circle. Tapping a row reads that contact's phone numbers and
 * emails from the contacts provider and lists the numbers in a dialog. The picked number is cut
 * down to ten digits and posted with an invite message through the API service. The filter swaps
 * contactArrayListFiltered, which both binding and clicks index into, while contactArrayList keeps
 * the full set. The row index reaches the click handler through the name view's tag.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ivbaranov.mli.MaterialLetterIcon;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ContactBook;
import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterActivityInvite extends RecyclerView.Adapter<AdapterActivityInvite.IndexViewHolder> implements Filterable {

    Context context;
    /**
     * contactArrayList is the full source; contactArrayListFiltered starts as the same list object
     * and is replaced on each filter pass, so every position in this adapter refers to the
     * filtered list.
     */
    ArrayList<ContactBook> contactArrayList,contactArrayListFiltered;
    private LayoutInflater inflater;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();

    public AdapterActivityInvite(Context context, ArrayList<ContactBook> contactArrayList){
        this.context = context;
        this.contactArrayList = contactArrayList;
        this.contactArrayListFiltered = contactArrayList;
        inflater = LayoutInflater.from(context);
        // The API service is fetched once per adapter and reused by every sendInvite call.
        apiService = retroClient.getApiService(context);
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_activity_invite, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IndexViewHolder holder, int position) {
        // Positions index the filtered list, so after a search position 0 is the first match, not
        // the first contact.
        ContactBook contactBook = contactArrayListFiltered.get(position);
        holder.tv_name.setText(contactBook.name);
        // The position is saved on the name view so onClick can find the same row in the filtered
        // list.
        holder.tv_name.setTag(position);
        // This assumes a non-empty name; charAt(0) on an empty name throws
        // StringIndexOutOfBoundsException.
        Character firstLtrStr = contactBook.name.charAt(0); //grab the first char of the name
        // A null or empty photo string gets a letter icon in contactBook.color; anything else is
        // parsed as an image URI.
        if(TextUtils.isEmpty(contactBook.photo))
        {
            MaterialLetterIcon materialLetterIcon  = new MaterialLetterIcon.Builder(context)
                    .shapeColor(contactBook.color) //change icon colour
                    .shapeType(MaterialLetterIcon.Shape.CIRCLE) //circular icon
                    .letter(firstLtrStr.toString()) //should be one letter
                    .letterColor(context.getResources().getColor(R.color.white)) //change letter colour
                    .letterSize(26) //how big or small the text is
                    .lettersNumber(1)//number of letters
                    .initials(false)
                    .initialsNumber(2)
                    .create();
            // Recycled holders still hold the previous row's icon or image, so the container is
            // cleared before a new view is added.
            holder.ll_profile_image.removeAllViews();
            holder.ll_profile_image.addView(materialLetterIcon);
        }
        else
        {
            holder.ll_profile_image.removeAllViews();
            CircleImageView circleImageView = new CircleImageView(context);
            // MATCH_PARENT on both axes makes the image fill ll_profile_image.
            circleImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            Uri imageUri = Uri.parse(contactBook.photo);
            circleImageView.setImageURI(imageUri);
            holder.ll_profile_image.addView(circleImageView);
        }
    }

    @Override
    public int getItemCount() {
        return contactArrayListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query gives back the full list object itself; otherwise matching is a
                // case-insensitive substring test, e.g. "an" keeps both "Anna" and "Dan".
                String charString = charSequence.toString();
                ArrayList<ContactBook> resultList;
                if(charString.isEmpty()){
                    resultList = contactArrayList;
                }else{
                    ArrayList<ContactBook> filteredList = new ArrayList<>();
                    for(ContactBook row: contactArrayList){
                        if(row.name.toLowerCase().contains(charString.toLowerCase())){
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This swaps the list that bind, count and click all read, then redraws every row
                // because positions may all have shifted.
                contactArrayListFiltered = (ArrayList<ContactBook>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so RecyclerView only reuses a holder for the
        // same position.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout object_layout,ll_profile_image;
        TextView tv_name;
        TextView tv_pin;
        CircleImageView circleImageView;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_pin = itemView.findViewById(R.id.tv_pin);
            circleImageView = itemView.findViewById(R.id.profile_image);

            object_layout = itemView.findViewById(R.id.object_layout);
            ll_profile_image = itemView.findViewById(R.id.ll_profile_image);

            // Only object_layout listens, so taps anywhere else in the row do nothing.
            object_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.object_layout){
                String position = tv_name.getTag().toString();
                ContactBook contactBook = contactArrayListFiltered.get(Integer.parseInt(position));
                String contactId = String.valueOf(contactBook.id);
                ContentResolver cr = context.getContentResolver();
                // Selects every phone row whose CONTACT_ID matches the tapped contact; a null
                // projection returns all columns.
                Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                ArrayList<String> phoneArray = new ArrayList<>();
                ArrayList<String> emailArray = new ArrayList<>();
                //get contact number
                while (cur.moveToNext()) {
                    String phone = cur.getString(
                            cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneArray.add(phone);
                    Log.i("number",phone);
                }

                //get contact email
                cur = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",new String[]{contactId}, null);
                // A second query reads the contact's email rows; they are collected and logged,
                // but only phone numbers go into the dialog.
                while (cur.moveToNext()) {
                    String email = cur.getString(cur.getColumnIndex(
                            ContactsContract.CommonDataKinds.Email.DATA));
                    emailArray.add(email);
                    Log.i("email",email);
                }
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                builder.setIcon(R.drawable.phone);
                builder.setTitle("Select contact to invite");
                // The dialog lists the numbers exactly as stored, with spaces and symbols kept.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
                for (int i=0;i<phoneArray.size();++i)
                    arrayAdapter.add(phoneArray.get(i));
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every non-digit is removed, e.g. "+1 (555) 123-4567" becomes
                        // "15551234567".
                        final String strName = arrayAdapter.getItem(which).replaceAll("[^0-9]", "");
                        // Missing names fall back to the literal strings "first_name" and
                        // "last_name" in the message.
                        SharedPreferences prefs = context.getSharedPreferences("Mydata", 0);
                        String firstName = prefs.getString("first_name","first_name");
                        String lastName = prefs.getString("last_name","last_name");
                        String package_name = context.getApplicationContext().getPackageName();
                        String app_name = context.getResources().getString(R.string.app_name);
                        // Exactly ten digits are sent unchanged; more keep the last ten (11 digits
                        // "15551234567" becomes "5551234567"); fewer only show a toast.
                        if(strName.length()==10){
                            String message = "Your friend "+firstName+" "+lastName+" has invited you to their INGENIUM powered coaching institute "+app_name+". Visit their app https://play.google.com/store/apps/details?id="+package_name;
                            // A single number is passed where sendInvite accepts a list string;
                            // its parsing turns it into a one-element list.
                            sendInvite(message,strName);

                        }
                        else if(strName.length()>10){
                            // keep only the last 10 digits, dropping any country prefix
                            String lastTenDigits = strName.substring(strName.length()-10);
                            String message = "Your friend "+firstName+" "+lastName+" has invited you to their INGENIUM powered coaching institute "+app_name+". Visit their app https://play.google.com/store/apps/details?id="+package_name;
                            sendInvite(message,lastTenDigits);
                        }
                        else{
                            Toast.makeText(context,"Invalid Contact",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                builder.show();
            }
        }

        public void sendInvite(String message, String id_array){
            ArrayList<String> userIds = new ArrayList<>();
            // Removing brackets and spaces turns "[a, b]" or "a,b" into "a,b", and the split gives
            // ["a","b"]; a lone number gives one element.
            String cleanedIds = id_array.replace("[","").replace(" ","").replace("]","");
            ArrayList<String> idList = new ArrayList<>(Arrays.asList(cleanedIds.split(",")));
            for(int i=0;i<idList.size();i++){
                userIds.add(idList.get(i));
            }
            Gson gson = new Gson();
            // Gson turns the list into a JSON array string such as ["5551234567"], the form sent
            // as the recipient list.
            String user_id_array = gson.toJson(userIds);
            apiService.sendMessage(message, user_id_array).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    // Success is the server's success field equal to 1.0; other replies and
                    // network failures show no message.
                    if(response.body() != null && response.body().getSuccess() == 1.0){
                        Toast.makeText(context, "Invite sent", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                }
            });
        }

    }
}
