/*
 * Lists wallet transactions as a signed, coloured amount, a short date and a reference. The
 * constructor resolves the red and green colours once. getView reuses recycled rows through a
 * WalletHistoryViewHolder tag, reformats the transaction timestamp, and picks the sign and colour
 * from the transaction type. The selected position is only stored and returned through its
 * accessors.
 */
package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.WalletHistory;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WalletHistoryAdapter extends ArrayAdapter<WalletHistory>
{
	private int resourceId;
	private Context context;
	private List<WalletHistory> histories=new ArrayList<WalletHistory>();
	/**
	 * Starts at 0 and is changed only through setSelectedPosition.
	 */
	private int selectedPosition =0;
	private int redColor,greenColor;
	
	public WalletHistoryAdapter(Context context, int resourceId,List<WalletHistory> histories) 
	{
		super(context, resourceId, histories);
		this.resourceId = resourceId;
		this.context = context;
		this.histories = histories;
		// The colours are resolved once here, not for every row.
		redColor = this.context.getResources().getColor(R.color.red);
		greenColor = this.context.getResources().getColor(R.color.green);
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	@Override
	public int getCount()
	{
		return histories.size();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		WalletHistoryViewHolder holder;
		if(convertView == null) 
		{
			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.wallet_history_item, null);
			/*create viewholder object*/
			holder = new WalletHistoryViewHolder();
			holder.amountTextView = (TextView)convertView.findViewById(R.id.amount_txt);
			holder.dateTextView = (TextView)convertView.findViewById(R.id.date_txt);
			holder.referenceTextView = (TextView)convertView.findViewById(R.id.pnr_txt);		
			holder.amountTextView.setTypeface(CommonUtils.getFontStyleForBoldText(context));
			holder.dateTextView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
			holder.referenceTextView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
			convertView.setTag(holder);
		}
		else
			holder = (WalletHistoryViewHolder)convertView.getTag();

		WalletHistory history = histories.get(position);
		String transactionDate = history.getTransactionDate();
		// Parses the "yyyy-MM-dd HH:mm:ss" timestamp and writes it again as day, short month name
		// and two-digit year. Both formatters are created on every call and use the default
		// locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			String newDate = sdf.format(sdf2.parse(transactionDate));
			holder.dateTextView.setText(newDate);
		} catch (ParseException e) {
			// On a parse failure the date view keeps whatever text it already held.
			e.printStackTrace();
		}
		holder.referenceTextView.setText(history.getTransactionReference());
		// Only the exact type "FUND-IN" counts as a credit, shown with "+" in green, and every
		// other type shows "-" in red. In both cases the promotional amount is formatted with no
		// country and prefixed by the transaction currency.
		if(history.getTransactionType().equals("FUND-IN")){
			holder.amountTextView.setTextColor(greenColor);
			holder.amountTextView.setText("+ "+history.getTransactionCurrency()+" "+CommonUtils.getUIFormatPrice(false,history.getPromotionalAmount().toString(), null));
		}else{
			holder.amountTextView.setTextColor(redColor);
			holder.amountTextView.setText("- "+history.getTransactionCurrency()+" "+CommonUtils.getUIFormatPrice(false,history.getPromotionalAmount().toString(), null));
		}
		return convertView;
	}
	
	static class WalletHistoryViewHolder 
	{
		public TextView amountTextView,dateTextView,referenceTextView;
	}
	
}
